package today.live_wallpaper.twins_photo_editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here; not a test. "app" opens the LAUNCHER activity
 * as Android would, lets each screen run, follows each activity it starts, prints its class and
 * writes it as target/screens/N-Class.png. "wallpaper" runs PhotoFrameService's engine on a
 * Bitmap-backed surface for 60 frames and writes the last as target/screens/wallpaper.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    static final File SCREENS = new File("target/screens");

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, args.length > 0 ? args[0] : "app"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; next != null; n++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Host.idle(100);
            System.out.println("Screen " + n + ": " + activity.getClass().getSimpleName());
            save(Host.draw(activity.getWindow().getDecorView()), n + "-" + activity.getClass().getSimpleName());
            Host.idle(2000);
            // Requests that no activity of this app answers, such as the permission prompt, are passed over.
            do {
                next = shadowOf(app).getNextStartedActivity();
            } while (next != null && next.getComponent() == null);
        }
    }

    @Test
    public void wallpaper() throws Exception {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        BitmapSurface surface = new BitmapSurface(metrics.widthPixels, metrics.heightPixels);
        surface.attach(Robolectric.setupService(PhotoFrameService.class).onCreateEngine());
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        save(surface.bitmap, "wallpaper");
    }

    static void save(Bitmap bitmap, String name) throws IOException {
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  written " + file);
    }
}
