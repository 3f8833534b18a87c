/*
 * Tests the mirror editor, which shows the photo held in MainLaunchActivity.finalBitmap beside or
 * above a mirrored copy, layers effects, shapes and frames over it, lets images be dragged, and
 * saves. Before each test the photo is a 200x100 bitmap with a red half and a blue half, so
 * mirroring is checked by sampling colours in the drawn R.id.relative_save view with a small
 * tolerance. Helpers open the editor and idle, open a toolbar strip and tap one icon through real
 * touch events, and read an image's horizontal offset from its matrix. External storage is mounted
 * and FileProvider's cache cleared for each test so saves reach the fresh folder.
 */
package today.live_wallpaper.twins_photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MirrorEditorTest {
    static final int RED = Color.RED, BLUE = Color.BLUE;

    @Before
    public void pickedPhotoLeftRedRightBlue() {
        // Saves go to external storage, so it is marked mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Host.freshFileProvider();
        SplashScreen.interstitial = new InterstitialAd(RuntimeEnvironment.getApplication());
        // The editor takes its photo from this static field when it is created, so it is set
        // before any open().
        MainLaunchActivity.finalBitmap = twoColours(false);
    }

    /** A 200x100 photo: red and blue halves, side by side or, with stacked, one over the other. */
    static Bitmap twoColours(boolean stacked) {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(RED);
        Paint blue = new Paint();
        blue.setColor(BLUE);
        // Side by side the blue rectangle is (100,0)-(200,100), the right half; stacked it is
        // (0,50)-(200,100), the bottom half.
        canvas.drawRect(stacked ? 0 : 100, stacked ? 50 : 0, 200, 100, blue);
        return photo;
    }

    static DisplayMirrorImage open() {
        DisplayMirrorImage editor = Robolectric.buildActivity(DisplayMirrorImage.class).setup().get();
        // 100 ms lets work posted during setup run before tests draw or inspect the views.
        Host.idle(100);
        return editor;
    }

    static Bitmap square(DisplayMirrorImage editor) {
        return Host.draw(editor.findViewById(R.id.relative_save));
    }

    static void assertColour(int expected, int actual) {
        // Each channel's difference is divided by 8 with integer division, so differences up to 7
        // per channel pass: 255 against 250 gives 0, while 255 against 240 gives 1 and fails. The
        // message shows both colours in hex.
        assertEquals(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual), 0,
                Math.abs(Color.red(expected) - Color.red(actual)) / 8 + Math.abs(Color.green(expected) - Color.green(actual)) / 8
                        + Math.abs(Color.blue(expected) - Color.blue(actual)) / 8);
    }

    /** Opens a toolbar strip and taps its icon at position, as a finger would. */
    static void tapIcon(DisplayMirrorImage editor, int tool, int strip, int position) {
        editor.findViewById(tool).performClick();
        // The idle lets the strip open and lay out, so findViewByPosition finds the item the tap
        // aims at; the second idle lets the tap's effect finish.
        Host.idle(1000);
        Host.tapItem((RecyclerView) editor.findViewById(strip), position);
        Host.idle(1000);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and a drag is a series of such events on the same
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void opensInLayoutOneBesideItsMirrorWithTheHelpUntilItIsDeclined() {
        DisplayMirrorImage editor = open();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help's GIF player is the first child of the container holding the don't-show
        // checkbox.
        WebView gif = (WebView) ((android.view.ViewGroup) help.findViewById(R.id.dontshow).getParent()).getChildAt(0);
        assertEquals("file:///android_asset/gif2.gif", shadowOf(gif).getLastLoadedUrl());
        ((CheckBox) help.findViewById(R.id.dontshow)).setChecked(true);
        // Checking don't-show before OK is what keeps the help from showing on the next open
        // below.
        help.findViewById(R.id.checkBox_Ok).performClick();
        assertFalse(help.isShowing());

        assertEquals(View.VISIBLE, editor.findViewById(R.id.relative_1).getVisibility());
        Bitmap square = square(editor);
        int w = square.getWidth(), mid = square.getHeight() / 2;
        // The right half is the left half flipped: red at both edges, blue either side of the seam.
        assertColour(RED, square.getPixel(5, mid));
        assertColour(BLUE, square.getPixel(w / 2 - 5, mid));
        assertColour(BLUE, square.getPixel(w / 2 + 5, mid));
        assertColour(RED, square.getPixel(w - 6, mid));
        // Every 7th column of the left half must match its mirror column w-1-x.
        for (int x = 0; x < w / 2; x += 7) {
            assertColour(square.getPixel(x, mid), square.getPixel(w - 1 - x, mid));
        }

        ShadowDialog.reset();
        open();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stackedLayoutShowsThePhotoOverItsUpsideDownCopyAndHighlightsItsIcon() {
        MainLaunchActivity.finalBitmap = twoColours(true);
        DisplayMirrorImage editor = open();
        // Icon 2 is the stacked layout: relative_2 shows and relative_1 hides.
        tapIcon(editor, R.id.mirror_layout, R.id.recycle_mirroricons, 2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relative_mirroricons).getVisibility());
        RecyclerView icons = editor.findViewById(R.id.recycle_mirroricons);
        // Only the chosen icon's eeee view gets a background; icon 0 has none.
        assertNotNull(icons.getLayoutManager().findViewByPosition(2).findViewById(R.id.eeee).getBackground());
        assertNull(icons.getLayoutManager().findViewByPosition(0).findViewById(R.id.eeee).getBackground());

        assertEquals(View.VISIBLE, editor.findViewById(R.id.relative_2).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.relative_1).getVisibility());
        Bitmap square = square(editor);
        int x = square.getWidth() / 2, h = square.getHeight();
        // Sampled at y=3 and its mirror row h-1-3 = h-4: red at both ends and blue meeting blue at
        // the seam, so the lower copy is upside down.
        assertColour(RED, square.getPixel(x, 3));
        assertColour(BLUE, square.getPixel(x, h / 2 - 3));
        assertColour(BLUE, square.getPixel(x, h / 2 + 3));
        assertColour(RED, square.getPixel(x, h - 4));
    }

    @Test
    public void draggingAnImageMovesItsPartnerTheOtherWayWithinTheBand() {
        DisplayMirrorImage editor = open();
        ImageView image1 = editor.findViewById(R.id.image1), image2 = editor.findViewById(R.id.image2);
        float x1 = translateX(image1), x2 = translateX(image2);
        // Down at x=50 and a move to x=80: a 30 px drag shifts image1 by +30 and image2 by -30.
        touch(image1, MotionEvent.ACTION_DOWN, 50, 50);
        touch(image1, MotionEvent.ACTION_MOVE, 80, 50);
        assertEquals(x1 + 30, translateX(image1), 0.01);
        assertEquals(x2 - 30, translateX(image2), 0.01);
        // Past the band's edge (image1 would move right of 0) neither image moves.
        touch(image1, MotionEvent.ACTION_MOVE, 50 - x1 + 40, 50);
        assertEquals(x1 + 30, translateX(image1), 0.01);
        touch(image1, MotionEvent.ACTION_UP, 80, 50);
    }

    /**
     * Reads the translation entry of the image matrix, the horizontal offset of the drawn image.
     */
    static float translateX(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void effectsShapesAndFramesGoOverThePhoto() {
        DisplayMirrorImage editor = open();
        tapIcon(editor, R.id.effects_layout, R.id.recycle_effecticons, 1);
        Bitmap grey = square(editor);
        // Effect 1 turns the red left edge grey: equal channels strictly between 0 and 255.
        int red = grey.getPixel(5, grey.getHeight() / 2);
        assertEquals(Color.red(red), Color.green(red));
        assertEquals(Color.red(red), Color.blue(red));
        assertTrue(Color.red(red) > 0 && Color.red(red) < 255);

        tapIcon(editor, R.id.shape_layout, R.id.recycle_shapeicons, 3);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relative_shape).getVisibility());
        // Compares the shape resource's corner pixel with the drawn square near its corner,
        // showing shape 3 lies on top.
        int shape3 = BitmapFactory.decodeResource(editor.getResources(), R.mipmap.shape3).getPixel(0, 0);
        assertColour(shape3, square(editor).getPixel(2, 2));

        tapIcon(editor, R.id.frame_layout, R.id.recycle_frameicons, 2);
        // Frame 2's pixel at (10,10) must appear at the same spot of the square, so the frame
        // covers what lies under it there.
        int frame2 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame2).getPixel(10, 10);
        assertColour(frame2, square(editor).getPixel(10, 10));

        tapIcon(editor, R.id.shape_layout, R.id.recycle_shapeicons, 0);
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.relative_shape).getVisibility());
    }

    @Test
    public void saveWritesTheSquareAndOpensTheShareScreenAndBackCloses() throws IOException {
        DisplayMirrorImage editor = open();
        Bitmap shown = square(editor);
        editor.findViewById(R.id.save_layout).performClick();
        Host.idle(1000);

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Twins Photo Editor").listFiles();
        assertEquals(1, saved.length);
        // One file named Image-<digits>.jpg; its first four bytes are compared with the PNG
        // signature below.
        assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            in.read(head);
        }
        assertEquals("\u0089PNG", new String(head, StandardCharsets.ISO_8859_1));
        Bitmap file = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(shown.getWidth(), file.getWidth());
        // The file keeps the shown square's width and its left-middle colour.
        assertColour(shown.getPixel(5, shown.getHeight() / 2), file.getPixel(5, file.getHeight() / 2));

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
        // The share screen gets, as a string extra, a FileProvider content URI made of the saved
        // path name and the file name.
        assertEquals("content://today.live_wallpaper.twins_photo_editor.fileprovider/saved/" + saved[0].getName(),
                share.getStringExtra("uripath"));
        assertTrue(editor.isFinishing());

        DisplayMirrorImage other = open();
        other.onBackPressed();
        assertTrue(other.isFinishing());

        // With no interstitial made at all, Back still closes.
        SplashScreen.interstitial = null;
        DisplayMirrorImage noAds = open();
        noAds.onBackPressed();
        assertTrue(noAds.isFinishing());
    }

    @Test
    public void aFailedWriteOpensNothingAndASaveKeepsEveryEarlierPicture() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Twins Photo Editor");
        // A file where the folder should be: the picture cannot be written.
        assertTrue(folder.createNewFile());
        DisplayMirrorImage editor = open();
        editor.findViewById(R.id.save_layout).performClick();
        Host.idle(1000);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("The picture could not be saved", ShadowToast.getTextOfLatestToast());

        // Every name but one is taken by an earlier save.
        assertTrue(folder.delete() && folder.mkdir());
        // Makes empty files Image-0 to Image-9999 except Image-5000, so the save has to find the
        // one free name.
        for (int n = 0; n < 10000; n++) {
            assertTrue(n == 5000 || new File(folder, "Image-" + n + ".jpg").createNewFile());
        }
        editor.findViewById(R.id.save_layout).performClick();
        Host.idle(1000);
        // Only Image-5000 gets content and every other file stays empty, so no earlier picture was
        // overwritten.
        assertTrue(new File(folder, "Image-5000.jpg").length() > 0);
        for (File earlier : folder.listFiles()) {
            assertTrue(earlier.getName().equals("Image-5000.jpg") || earlier.length() == 0);
        }
        assertTrue(editor.isFinishing());
    }
}
