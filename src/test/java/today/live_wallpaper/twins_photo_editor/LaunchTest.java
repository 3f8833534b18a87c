/*
 * Checks the splash screen's timed hand-off to the home screen, its answer to Back, and how
 * HomeWatcher sorts close-system-dialogs broadcasts into home and recents callbacks. Time moves
 * only when a test idles the main looper, so the splash delay is pinned between two idles.
 */
package today.live_wallpaper.twins_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashOpensHomeAfterItsDelayAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Nothing is started at 1400 ms and the next 100 ms must start home, so the splash delay
        // is above 1400 ms and at most 1500 ms.
        Host.idle(1400);
        assertNull(shadowOf(splash).getNextStartedActivity());

        Host.idle(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnSplashOnlySaysItIsLoading() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onBackPressed();
        assertEquals("App is Loading...", ShadowToast.getTextOfLatestToast());
        // Back leaves the splash open; the toast is its only checked effect.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void homeWatcherTellsHomeFromRecents() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        HomeWatcher watcher = new HomeWatcher(app);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                heard.add("home");
            }

            @Override
            public void onRecentAppPressed() {
                heard.add("recents");
            }
        });
        watcher.startWatch();

        // Only the "homekey" and "recentapps" reasons reach a callback, while "globalactions" and
        // a null reason are ignored; the list order shows one callback for each matching
        // broadcast.
        for (String reason : new String[]{"homekey", "globalactions", null, "recentapps"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            // The broadcast is delivered on the main looper, so the looper is idled before the
            // next one is sent.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("home", "recents"), heard);
    }
}
