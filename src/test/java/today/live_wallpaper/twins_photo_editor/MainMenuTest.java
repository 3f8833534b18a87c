/*
 * Exercises the main menu activity: the storage permission request, with and without a rationale
 * dialog, and the resuming of the action a missing permission blocked; picking a gallery photo,
 * whose file path comes from a test media store provider and whose EXIF orientation turns the
 * bitmap before the mirror editor opens; and the intents of the remaining buttons. Each test
 * builds its menu through menu(), which grants permissions first when asked, and presses buttons
 * through tap(), which idles past the delay before an action starts. SplashScreen.interstitial and
 * MediaStoreProvider.path are static state the tests set before the code under test reads them.
 */
package today.live_wallpaper.twins_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import today.live_wallpaper.twins_photo_editor.appgallery.AppGallery;
import today.live_wallpaper.twins_photo_editor.wallpaper.PhotoFrameSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Both storage permissions, in the order the results arrays in the tests follow.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The host's media store: it answers the DATA query for a picked picture with its file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; every query returns this value,
         * and null gives a row whose DATA is null.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and URI are ignored: each query gets one row holding only the
            // DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void splashHasMadeItsInterstitial() {
        // The menu reads the interstitial the splash would have made, and these tests skip the
        // splash, so one is created per test; a test may set it to null to check the path without
        // one.
        SplashScreen.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
    }

    static MainLaunchActivity menu(boolean granted) {
        // Permissions are granted before setup because the activity checks them while it is
        // created; without them it requests at once with code 0.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        MainLaunchActivity menu = Robolectric.buildActivity(MainLaunchActivity.class).setup().get();
        // Drops anything started during creation, so the next started intent is the one the tap
        // caused.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The action waits for the bounce.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // One second is past the delay after the click; the assertion above shows nothing starts
        // synchronously.
        Host.idle(1000);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutPermissionItAsksAndResumesTheBlockedActionOnGrant() {
        MainLaunchActivity menu = menu(false);
        assertEquals(0, shadowOf(menu).getLastRequestedPermission().requestCode);

        // Blocked: the creations open only once the request is granted.
        assertNull(tap(menu, R.id.creations_icon));
        // Both results granted: the blocked creations action runs without another tap.
        menu.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(AppGallery.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // One denied result is enough for the refusal toast.
        menu.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.. Images cannot be retrieved"));
    }

    @Test
    public void whenARationaleIsDueTheDialogAsksFirst() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        MainLaunchActivity menu = menu(false);
        // With a rationale due for READ_EXTERNAL_STORAGE, launch shows the dialog instead of
        // requesting.
        assertNull(shadowOf(menu).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString().contains("Access photos"));

        // Not now only toasts and still makes no request, and the same dialog's continue button
        // still works below.
        dialog.findViewById(R.id.notnow).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry.. Images cannot be retrieved and captured"));
        assertNull(shadowOf(menu).getLastRequestedPermission());

        dialog.findViewById(R.id.continue1).performClick();
        assertEquals(0, shadowOf(menu).getLastRequestedPermission().requestCode);
    }

    @Test
    public void pickedPhotoIsTurnedByItsExifAndOpensTheEditor() throws Exception {
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        MediaStoreProvider.path = jpeg.getPath();
        // Registered under the media store authority so the activity's query on the picked content
        // URI reaches MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);

        MainLaunchActivity menu = menu(true);
        menu.findViewById(R.id.frame_icon).performClick();
        Host.idle(1000);
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // The provider never reads the id on the returned URI; the 400x200 JPEG tagged rotate-90
        // comes back turned, 200 wide and 400 tall.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        assertEquals(200, MainLaunchActivity.finalBitmap.getWidth());
        assertEquals(400, MainLaunchActivity.finalBitmap.getHeight());
        assertEquals(DisplayMirrorImage.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // A picture that the media store has no file for opens nothing.
        MediaStoreProvider.path = null;
        // Clears the editor intent from the first pick so the null check below sees only this
        // second result.
        shadowOf(menu).clearNextStartedActivities();
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals("Sorry.. this picture cannot be opened", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOtherButtonsOpenCreationsSettingsStoreAndShare() {
        MainLaunchActivity menu = menu(true);
        assertEquals(AppGallery.class.getName(), tap(menu, R.id.creations_icon).getComponent().getClassName());
        // With no interstitial made at all, the buttons still open their screens.
        SplashScreen.interstitial = null;
        assertEquals(PhotoFrameSettingsActivity.class.getName(), tap(menu, R.id.more_icon).getComponent().getClassName());

        // Rate opens a view intent on the store listing URL built from the app's package id.
        Intent rate = tap(menu, R.id.rate_icon);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=today.live_wallpaper.twins_photo_editor", rate.getDataString());

        // Share wraps the share intent in a chooser; the inner intent's text is the prefix string
        // followed by the content string.
        Intent chooser = tap(menu, R.id.share_icon);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(menu.getString(R.string.share_text_prefix) + menu.getString(R.string.share_text_content),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
