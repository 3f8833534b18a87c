package today.live_wallpaper.twins_photo_editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.robolectric.util.ReflectionHelpers;

/**
 * The host side of a live wallpaper: a surface backed by a Bitmap, handed to an engine as the
 * system's wallpaper host would, so each frame it posts lands in the bitmap.
 */
class BitmapSurface extends BaseSurfaceHolder {
    final Bitmap bitmap;

    BitmapSurface(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Creates the engine's surface on this bitmap and draws nothing yet. */
    void attach(WallpaperService.Engine engine) {
        ReflectionHelpers.setField(engine, "mSurfaceHolder", this);
        engine.onCreate(this);
        engine.onSurfaceCreated(this);
    }

    @Override
    public Canvas lockCanvas() {
        return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void onUpdateSurface() {
    }

    @Override
    public void onRelayoutContainer() {
    }

    @Override
    public boolean onAllowLockCanvas() {
        return true;
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
