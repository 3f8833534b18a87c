/*
 * Robolectric tests for the home screen, the exit screen and the AdsFunctionality download. They
 * run against a local HttpServer that serves files from stubs/ads-server. Before each test the
 * static HomeScreenActivity URLs are pointed at that server and the exit-completed flag is
 * cleared; after each test the URLs are restored. The tests cover the built-in apps shown without
 * storage permission, a full download that writes both ad files that both screens then show, a
 * failed download, and the Back flow through the exit screen with request code 222.
 */
package today.live_wallpaper.twins_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import today.live_wallpaper.twins_photo_editor.exit.AdsFunctionality;
import today.live_wallpaper.twins_photo_editor.exit.ExitActivity1;
import today.live_wallpaper.twins_photo_editor.exit.ThreadCompleteListener;

@RunWith(RobolectricTestRunner.class)
public class HomeAndExitTest {
    /**
     * The real addresses are kept so stopServer can restore these static fields, which other tests
     * read too.
     */
    static final String URL_SERVER = HomeScreenActivity.URL_SERVER;
    static final String URL_NUMBERS_SERVER = HomeScreenActivity.URL_NUMBERS_SERVER;
    HttpServer server;
    File storage = Environment.getExternalStorageDirectory();

    @Before
    public void serveSamples() throws IOException {
        // The promoted-apps server is a static file host: stubs/ads-server served on this machine.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps straight into the stub folder; for example, /allapps.txt is
            // served from stubs/ads-server/allapps.txt.
            File file = new File("stubs/ads-server", exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // An absent file gets a 404 with length -1, meaning no body.
            // HttpURLConnection.getInputStream throws on a 404, so the download fails with an
            // IOException.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HomeScreenActivity.URL_SERVER = base + "allapps.txt";
        HomeScreenActivity.URL_NUMBERS_SERVER = base + "numbers.txt";
        // The flag is static, and a download in an earlier test may have left it set.
        HomeScreenActivity.exitThreadCompleted = false;
    }

    @After
    public void stopServer() {
        server.stop(0);
        HomeScreenActivity.URL_SERVER = URL_SERVER;
        HomeScreenActivity.URL_NUMBERS_SERVER = URL_NUMBERS_SERVER;
    }

    static String name(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newUserSeesBuiltInAppsAndTilesOpenTheirStoreLinks() throws InterruptedException {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertEquals("Smart Hair Style-Photo Editor", name(home, R.id.app1n));
        assertEquals("Twins Photo Editor", name(home, R.id.app6n));
        // Without storage permission it asks for it and downloads nothing.
        assertNull(home.adsFunctionality);

        ShadowActivity shadow = shadowOf(home);
        shadow.clearNextStartedActivities();
        home.findViewById(R.id.iapp2).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=best.birthdayphotoframe.Greetings", store.getDataString());

        home.findViewById(R.id.start_main).performClick();
        Host.idle(1000);
        assertEquals(MainLaunchActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // Once both permissions are granted, the download starts.
        home.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        // Joining makes the thread finish inside this test, so it does not keep running into the
        // next one.
        home.adsFunctionality.join();
    }

    @Test
    public void downloadWritesBothFilesAndBothScreensShowTheDownloadedApps() throws Exception {
        // Permissions are granted before the activity is created, so the download starts during
        // setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.adsFunctionality.join();
        // The thread's completion callbacks change the screen only after the main looper runs,
        // hence the idle after the join.
        Host.idle(600);

        assertTrue(new File(storage, ".ExampleAds/mainAds.txt").exists());
        assertTrue(new File(storage, ".ExampleDeveloper/exitAds.txt").exists());
        // These names come from the stub files, so they replace the built-in names checked in the
        // first test.
        assertEquals("Sample Puzzle", name(home, R.id.app1n));
        assertEquals("Sample Clock", name(home, R.id.app6n));
        assertNotNull(((ImageView) home.findViewById(R.id.iapp1)).getDrawable());
        assertTrue(HomeScreenActivity.isExitThreadCompleted());

        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        assertEquals("Sample Notes", name(exit, R.id.name1o));
        assertEquals("Sample Cards", name(exit, R.id.name6o));
        assertNotNull(((ImageView) exit.findViewById(R.id.img6o)).getDrawable());
        exit.findViewById(R.id.img1o).performClick();
        // The link comes from the first entry of the exit_ads file that the download wrote.
        assertEquals("market://details?id=sample.app3", shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedDownloadWritesNothingAndTellsNobody() throws Exception {
        // The numbers URL now points at missing.txt, which 404s. The app list still downloads, but
        // the run stops before any icon or file is written.
        HomeScreenActivity.URL_NUMBERS_SERVER = HomeScreenActivity.URL_SERVER.replace("allapps", "missing");
        // A one-element array, so the anonymous listener can record a call.
        final boolean[] told = new boolean[1];
        AdsFunctionality download = new AdsFunctionality(RuntimeEnvironment.getApplication(), new ThreadCompleteListener() {
            @Override
            public void notifyOfExitThreadComplete() {
                told[0] = true;
            }

            @Override
            public void notifyOfMainThreadComplete() {
                told[0] = true;
            }
        });
        download.start();
        download.join();
        assertFalse(told[0]);
        assertFalse(new File(storage, ".ExampleAds/mainAds.txt").exists());
    }

    @Test
    public void backOpensExitScreenWhoseCloseAlsoClosesHome() {
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        HomeScreenActivity home = controller.get();
        home.onBackPressed();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ExitActivity1.class.getName(), request.intent.getComponent().getClassName());
        // The exit screen is opened for result 222, and a RESULT_OK answer makes the home screen
        // finish as well.
        assertEquals(222, request.requestCode);

        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class, request.intent).setup().get();
        // No exitAds.txt exists in this test, so the exit screen shows its built-in apps.
        assertEquals("Text Mirror Pip - Text Art, pictures editer", name(exit, R.id.name1o));
        exit.findViewById(R.id.more_exit).performClick();
        assertTrue(shadowOf(exit).getNextStartedActivity().getDataString().contains("developer?id="));
        exit.findViewById(R.id.close_exit).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backExitReturnsWithoutClosingHomeAndTheScreenRefreshesOnceTheDownloadIsDone() throws IOException {
        ExitActivity1 exit = Robolectric.buildActivity(ExitActivity1.class).setup().get();
        File file = new File(storage, ".ExampleDeveloper/exitAds.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // The file is written after the exit screen opened. The next check shows the screen
            // ignores it while exitThreadCompleted is false and loads it once the flag is set.
            writer.write("{\"exit_ads\":[{\"app_name_curve\":\"Fresh App\",\"app_icon_link_curve\":\"x\","
                    + "\"app_play_store_link_curve\":\"market://details?id=fresh\",\"version_number_curve\":2}]}");
        }
        Host.idle(2000);
        assertEquals("Text Mirror Pip - Text Art, pictures editer", name(exit, R.id.name1o));
        HomeScreenActivity.exitThreadCompleted = true;
        Host.idle(2600);
        assertEquals("Fresh App", name(exit, R.id.name1o));
        // The written file holds one app, so only the first tile changes and the second keeps its
        // built-in name.
        assertEquals("Birthday - Photo Frames,Greetings,cake with name", name(exit, R.id.name2o));

        exit.findViewById(R.id.back_exit).performClick();
        assertTrue(exit.isFinishing());
        // Back answers RESULT_CANCELED, which is not the RESULT_OK that makes the home screen
        // close.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
    }
}
