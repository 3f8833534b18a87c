package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A rain streak that starts at a random place, falls by its own speed each frame and, once below
 * the bottom edge, starts again above the top at a new x.
 */
public class Rain {
    private final Bitmap bitmap;
    private final int height;
    private final int width;
    private final Random rand = new Random();
    private float x, y;
    private final float speedY;

    public Rain(Bitmap bitmap, int height, int width) {
        this.bitmap = bitmap;
        this.height = height;
        this.width = width;
        x = rand.nextFloat() * width;
        y = rand.nextFloat() * height;
        // Rain is faster than the drops: 10 to 20 pixels per frame.
        speedY = rand.nextFloat() * 10 + 10;
    }

    public void handleFalling(boolean isFalling) {
        if (!isFalling) {
            return;
        }
        y += speedY;
        if (y > height) {
            y = -bitmap.getHeight();
            x = rand.nextFloat() * width;
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, x, y, paint);
    }
}
