package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A drop that sits on the glass: it gets a random place on the screen and keeps it.
 */
public class StaticDrop {
    private final Bitmap bitmap;
    private final float x, y;

    public StaticDrop(Bitmap bitmap, int height, int width) {
        this.bitmap = bitmap;
        Random rand = new Random();
        x = rand.nextFloat() * width;
        y = rand.nextFloat() * height;
    }

    /**
     * A static drop does not fall, whatever the engine asks.
     */
    public void handleFalling(boolean isFalling) {
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
