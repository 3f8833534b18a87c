/*
 * Robolectric tests for the gallery and its share screen. Each test saves one-colour pictures into
 * the "Twins Photo Editor" folder on external storage. AppGallery lists them in a RecyclerView,
 * and a tap opens GalleryShare2 for a result, passing the file path. Deleting there sends a result
 * back that makes the gallery reload. The share screen can also be opened from a content URI; the
 * tests then check the share intents it sends and that it sets the picture as PhotoFrameService's
 * background. The setup step makes storage mounted, background tasks synchronous and the static
 * interstitial fresh for every test.
 */
package today.live_wallpaper.twins_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import today.live_wallpaper.twins_photo_editor.appgallery.AppGallery;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.MediaStoreImages.class)
public class GalleryShareTest {
    /**
     * The gallery lists this folder. The saved files are named .jpg but hold PNG data; the tests
     * only compare pixels, so the format never matters.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Twins Photo Editor");

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.freshFileProvider();
        // The host runs the gallery's background scan at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every test starts with a new interstitial. Two tests later set it to null to check that
        // taps and Back still work when no ad was ever made.
        SplashScreen.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills a 60×60 bitmap with a single colour, so any pixel, such as (30, 30), tells which saved
     * picture a screen is showing.
     */
    File savePicture(String name, int colour) throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static GalleryShare2 share(Intent intent) {
        // setup() runs the activity through create, start and resume. The started-activity queue
        // is then cleared, so later getNextStartedActivity calls return only what a click
        // launched.
        GalleryShare2 share = Robolectric.buildActivity(GalleryShare2.class, intent).setup().get();
        shadowOf(share).clearNextStartedActivities();
        return share;
    }

    @Test
    public void galleryShowsTheSavedPicturesAndOneDeletedOnItsShareScreenLeavesTheRest() throws IOException {
        savePicture("Image-1.jpg", Color.GREEN);
        savePicture("Image-2.jpg", Color.GREEN);
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        Host.idle(500);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Both the adapter count and the attached child count must be 2, so that tapping item 0
        // finds a laid-out view to hit.
        assertEquals(2, grid.getChildCount());

        Host.tapItem(grid, 0);
        ShadowActivity.IntentForResult open = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(GalleryShare2.class.getName(), open.intent.getComponent().getClassName());
        // The share screen answers with this same number as its result code after a delete, which
        // is how the gallery tells a delete apart from other results.
        assertEquals(101, open.requestCode);
        // A picture opened from the gallery is marked deletable. A screen opened from a URI shows
        // no delete button, as the next test checks.
        assertTrue(open.intent.getBooleanExtra("delete", false));
        File picked = new File(open.intent.getStringExtra("filepath"));

        GalleryShare2 share = share(open.intent);
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.pager)).getDrawable()).getBitmap();
        // The pager here is an ImageView. A green centre pixel proves the file at the passed path
        // was decoded and shown.
        assertEquals(Color.GREEN, shown.getPixel(30, 30));

        share.findViewById(R.id.ic_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Answering No must keep both the file and the screen. Only the second delete, answered
        // Yes, removes the file and finishes with result 101.
        ask.findViewById(R.id.btn_no).performClick();
        assertTrue(picked.exists());
        assertFalse(share.isFinishing());

        share.findViewById(R.id.ic_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(picked.exists());
        assertTrue(share.isFinishing());
        assertEquals(101, shadowOf(share).getResultCode());

        // Feeding the share screen's result back to the gallery makes it scan again, so the count
        // falls from 2 to 1.
        shadowOf(gallery).receiveResult(open.intent, 101, shadowOf(share).getResultIntent());
        Host.idle(500);
        assertEquals(1, grid.getAdapter().getItemCount());

        // With no interstitial made at all, a tap still opens the picture.
        SplashScreen.interstitial = null;
        Host.tapItem(grid, 0);
        assertEquals(GalleryShare2.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyGallerySaysSo() {
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class).setup().get();
        Host.idle(500);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        assertEquals("No Saved Images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenSendsThePictureToInstalledAppsAndSetsItAsWallpaper() throws IOException {
        // With no active network the banner is expected to stay GONE.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering this package name is what lets its share button send an intent aimed at it.
        // The other app's button, whose package is not installed, only shows a toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        savePicture("Image-7.jpg", Color.MAGENTA);
        String uri = "content://today.live_wallpaper.twins_photo_editor.fileprovider/saved/Image-7.jpg";
        GalleryShare2 share = share(new Intent().putExtra("uripath", uri));
        assertEquals(View.INVISIBLE, share.findViewById(R.id.ic_delete).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.adView).getVisibility());

        share.findViewById(R.id.twitter_layout).performClick();
        assertEquals("Twitter is not currently installed on your phone", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.whatsapp_layout).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse(uri), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.mail_layout).performClick();
        // The mail button starts a chooser, so the real send intent and its stream are found
        // inside EXTRA_INTENT.
        Intent mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(uri), mail.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.more_layout).performClick();
        assertEquals("Share to", shadowOf(share).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));

        // Set-as-wallpaper first decodes the picture into the static PhotoFrameService.bgBitmap,
        // then asks the system to preview that live wallpaper service.
        share.findViewById(R.id.setwall_layout).performClick();
        assertEquals(Color.MAGENTA, PhotoFrameService.bgBitmap.getPixel(1, 1));
        Intent preview = shadowOf(share).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(share, PhotoFrameService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeReadIsNeitherShownNorSetAsWallpaper() throws IOException {
        savePicture("Image-7.jpg", Color.MAGENTA);
        share(new Intent().putExtra("uripath", "content://today.live_wallpaper.twins_photo_editor.fileprovider/saved/Image-7.jpg"));
        // Image-8 was never saved, so this screen cannot read its URI. The earlier screen for
        // Image-7 proves that a readable URI does load.
        GalleryShare2 gone = share(new Intent().putExtra("uripath", "content://today.live_wallpaper.twins_photo_editor.fileprovider/saved/Image-8.jpg"));
        assertNull(((BitmapDrawable) ((ImageView) gone.findViewById(R.id.pager)).getDrawable()).getBitmap());
        // bgBitmap is cleared first, so any write made by the screen that failed to load would
        // show up as non-null.
        PhotoFrameService.bgBitmap = null;
        gone.findViewById(R.id.setwall_layout).performClick();
        assertNull(PhotoFrameService.bgBitmap);

        // Opened with no picture at all it still opens, and with no interstitial made Back closes it.
        SplashScreen.interstitial = null;
        // An intent with no extras at all: there is no path and no URI.
        GalleryShare2 none = share(new Intent());
        none.onBackPressed();
        assertTrue(none.isFinishing());
    }
}
