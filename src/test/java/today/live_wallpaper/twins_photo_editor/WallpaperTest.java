/*
 * Robolectric tests drive the live wallpaper's engine frame by frame against an off-screen bitmap
 * surface. They tell the picture, falling drops, rain and static drops apart by counting pixels of
 * exact colours. run() builds the engine from PhotoFrameService on its first call, attaches the
 * surface, and counts each frame as one main-looper task. Each test writes its preferences before
 * its first run(), so they are set before the engine exists. The settings test destroys the
 * surface to stop the frame loop before opening the settings activity, and it picks dialog rows
 * through choose().
 */
package today.live_wallpaper.twins_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.HandlerActionQueue;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import today.live_wallpaper.twins_photo_editor.wallpaper.FallingDrop;
import today.live_wallpaper.twins_photo_editor.wallpaper.PhotoFrameSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * ARGB values compared exactly with getPixel, one for each element the tests look for: the
     * picture drawn when none is set, white falling drops, rain streaks and big static drops.
     */
    static final int DEFAULT_PIC = 0xFF1A237E, WHITE_DROP = Color.WHITE, RAIN = 0xFFB3E5FC, BIG_DROP = 0xFFE0F7FA;
    /**
     * Tests write switches and counts here before the engine is created.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * 320 by 470 is 150400 pixels, so the "more than half" checks need over 75200 matching pixels.
     */
    BitmapSurface surface = new BitmapSurface(320, 470);
    /**
     * Null until the first run(); JUnit makes a new test instance per method, so each test gets a
     * fresh engine.
     */
    WallpaperService.Engine engine;

    @Before
    public void noPictureSetYet() {
        // A static field outlives a single test, so it is cleared to make the default picture the
        // starting point.
        PhotoFrameService.bgBitmap = null;
        // The system's wallpaper picker opens the settings in a process where no splash has run.
        SplashScreen.interstitial = null;
    }

    void run(int frames) {
        // The engine is created and attached to the surface only once; later calls just advance
        // frames.
        if (engine == null) {
            engine = Robolectric.setupService(PhotoFrameService.class).onCreateEngine();
            surface.attach(engine);
        }
        for (int frame = 0; frame < frames; frame++) {
            // One queued task per frame; the frame numbers in the tests' comments count these
            // tasks.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    int count(int colour) {
        int n = 0;
        for (int y = 0; y < surface.bitmap.getHeight(); y++) {
            for (int x = 0; x < surface.bitmap.getWidth(); x++) {
                // Only exact matches count, so antialiased edge pixels in another shade are left
                // out.
                n += surface.bitmap.getPixel(x, y) == colour ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void drawsTheDefaultPictureWithDropsAndRainOnIt() {
        run(60);
        assertTrue(count(DEFAULT_PIC) > 320 * 470 / 2);
        assertTrue(count(WHITE_DROP) > 0);
        assertTrue(count(RAIN) > 0);
        assertTrue(count(BIG_DROP) > 0);
        // Falling drops start across the canvas's width (1 to width + 1), whatever its shape.
        for (FallingDrop drop : ReflectionHelpers.<List<FallingDrop>>getField(engine, "fallingDrops")) {
            // 321 is the surface width of 320 plus 1, the upper end of the drops' starting range.
            assertTrue(drop.getX() <= 321);
        }
    }

    @Test
    public void drawsThePictureThatWasSet() {
        Bitmap picture = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(255, 140, 0));
        PhotoFrameService.bgBitmap = picture;
        run(10);
        // A 90 by 160 picture is only 14400 pixels, so covering more than 75200 shows it is drawn
        // enlarged in place of the default.
        assertEquals(0, count(DEFAULT_PIC));
        assertTrue(count(Color.rgb(255, 140, 0)) > 320 * 470 / 2);
    }

    @Test
    public void withFallingDropsAndRainOffOnlyStaticDropsSitOnTheGlass() {
        // commit() writes the values synchronously, so they are stored before run() creates the
        // engine.
        prefs.edit().putBoolean("showfallingdrops", false).putBoolean("showrain", false)
                .putString("staticdrop_number", "15").commit();
        // One drop every fifth frame: all 15 are drawn by frame 75.
        run(80);
        assertEquals(0, count(WHITE_DROP));
        assertEquals(0, count(RAIN));
        assertTrue(count(BIG_DROP) > 0);
        // This snapshot is taken once every static drop is placed; if it is identical 20 frames
        // later, nothing on the glass moves.
        Bitmap before = surface.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        run(20);
        assertTrue(before.sameAs(surface.bitmap));
    }

    @Test
    public void rainFallsAndWraps() {
        prefs.edit().putBoolean("showfallingdrops", false).putBoolean("showstaticdrops", false).commit();
        // 101 streaks are added by frame 505; without wrapping all would be below the screen by frame 600.
        run(600);
        assertTrue(count(RAIN) > 0);
        // Static drops are switched off, so no big-drop pixels may appear; counting rain at frame
        // 600 is what proves the streaks wrap.
        assertEquals(0, count(BIG_DROP));
    }

    /**
     * Taps a row of the preference's dialog. The dialog closes by a runnable posted on its decor
     * view, which Robolectric leaves queued on the view; the host runs it as Android would.
     */
    static void choose(ListPreference preference, View row, int position) {
        AlertDialog dialog = (AlertDialog) preference.getDialog();
        dialog.getListView().performItemClick(row, position, position);
        // mRunQueue is the view's private holder for runnables posted while it is not attached;
        // reflection pulls it out so the close action can run on the main looper.
        HandlerActionQueue queued = ReflectionHelpers.getField(dialog.getWindow().getDecorView(), "mRunQueue");
        queued.executeActions(new Handler(Looper.getMainLooper()));
        Host.idle(100);
    }

    @Test
    public void settingsShowChoicesWithImagesAndAChangeReachesTheWallpaper() {
        run(5);
        // The frame loop stops with the surface, so the settings screen can run.
        engine.onSurfaceDestroyed(surface);
        // setup() takes the activity through create, start and resume, so its preferences are
        // bound and their summaries filled.
        PhotoFrameSettingsActivity settings = Robolectric.buildActivity(PhotoFrameSettingsActivity.class).setup().get();
        ListPreference style = (ListPreference) settings.findPreference("drop_selection");
        ListPreference falling = (ListPreference) settings.findPreference("fallingdrop_number");
        // These summaries show each list's default entry before anything is changed.
        assertEquals("Falling drop style: Clear drops", style.getSummary().toString());
        assertEquals("Falling drops: Normal", falling.getSummary().toString());
        assertEquals("Static drops: Normal", settings.findPreference("staticdrop_number").getSummary().toString());
        assertEquals("Static drop style: Big and small drops", settings.findPreference("static_drop_selection").getSummary().toString());

        style.performClick(settings.getPreferenceScreen());
        ListView choices = ((AlertDialog) style.getDialog()).getListView();
        ListAdapter rows = choices.getAdapter();
        // The style list offers two choices, and each row carries an image as well as a checked
        // label.
        assertEquals(2, rows.getCount());
        View second = rows.getView(1, null, choices);
        assertTrue(((ImageView) second.findViewById(R.id.image)).getDrawable() != null);
        assertEquals("Blue drops", ((CheckedTextView) second.findViewById(R.id.check)).getText().toString());
        choose(style, second, 1);
        assertEquals("Falling drop style: Blue drops", style.getSummary().toString());

        falling.performClick(settings.getPreferenceScreen());
        ListView counts = ((AlertDialog) falling.getDialog()).getListView();
        choose(falling, counts.getAdapter().getView(0, null, counts), 0);
        assertEquals("Falling drops: Few", falling.getSummary().toString());
        // Picking "Few" shows up as 5 in the engine's fallingamount field, so the change reached
        // the engine that is still alive.
        assertEquals(5, (int) ReflectionHelpers.<Integer>getField(engine, "fallingamount"));

        Preference sharing = settings.findPreference("sharing");
        View row = sharing.getView(null, (ListView) settings.findViewById(android.R.id.list));
        assertEquals("Share this app", ((TextView) row.findViewById(R.id.recommend_text)).getText().toString());
        sharing.performClick(settings.getPreferenceScreen());
        // The sharing click starts a chooser that wraps the SEND intent carrying the app link.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Twins Photo Editor: https://"));

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theWallpaperNamesItsSettingsScreen() throws Exception {
        Intent wallpapers = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo service = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(wallpapers, PackageManager.GET_META_DATA);
        // WallpaperInfo reads the service's wallpaper meta-data and can throw while parsing it, so
        // the test declares throws Exception.
        WallpaperInfo info = new WallpaperInfo(RuntimeEnvironment.getApplication(), service);
        assertEquals(PhotoFrameService.class.getName(), info.getServiceName());
        assertEquals(PhotoFrameSettingsActivity.class.getName(), info.getSettingsActivity());
    }

}
