/*
 * Shows the photo from MainLaunchActivity.finalBitmap as a pair of mirrored copies the user can
 * slide, with optional shape and frame backgrounds and colour effects, then saves the composed
 * view and passes it on for sharing. onCreate scales the photo, builds the effect previews, wires
 * four icon lists and ends with setMirror(0). setMirror turns finalBitmap1 into
 * resizedfinalBitmap1 and resizedfinalBitmap2 with flip matrices and installs one of five drag
 * setups, whose listeners share downPoint, touchState and the saved matrices. Toolbar taps only
 * set click and start bounce1. onAnimationEnd acts on click, and a save runs
 * saveImageToExternalStorage, then displayInterstitial, then passActivity.
 */
package today.live_wallpaper.twins_photo_editor;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as bounce1's listener in onCreate, so each toolbar action runs from onAnimationEnd
 * after the icon's bounce has played, not from the tap itself.
 */
public class DisplayMirrorImage extends AppCompatActivity implements Animation.AnimationListener {
    /**
     * Both sizes are read once in onCreate from the default display and then stay fixed. Every
     * start offset, drag limit and the overlay canvas size is derived from them, so changing how
     * they are read moves all tile positions.
     */
    private int screenHeightPixels;
    private int screenWidthPixels;
    /**
     * image1 and image2 get bitmaps in layouts 1, 2, 9 and 11, while relative1 is visible. image3
     * and image4 serve every other layout, while relative2 is visible.
     */
    private ImageView image1, image2, image3, image4;
    private RelativeLayout relative1, relative2;
    /**
     * relativemain is the square area captured on save. relativemainshape and relativemainframe
     * only change visibility and background, in response to the shape and frame lists.
     */
    private RelativeLayout  relativemain, relativemainshape,relativemainframe;
    private TextView one, two, three, four, five, six;
    /**
     * scaledPhoto stays unfiltered and is the input for every effect, and finalBitmap1 holds the
     * current effect result. resizedfinalBitmap1 and resizedfinalBitmap2 are rebuilt from
     * finalBitmap1 by each setMirror call, and capturedBitmap is the snapshot taken on save.
     */
    private Bitmap capturedBitmap,scaledPhoto,resizedfinalBitmap1,resizedfinalBitmap2,finalBitmap1;

    /**
     * Each setUp method replaces this with a fresh MATCH_PARENT object and gives it to both images
     * of its pair.
     */
    private FrameLayout.LayoutParams layoutParams;

    private LinearLayout mirror_layout, shape_layout, frame_layout, effects_layout, save_layout;
    private ImageView mirror_icon, shape_icon, frame_icon, effects_icon, save_icon;
    private RecyclerView recycle_mirroricons, recycle_shapeicons, recycle_frameicons, recycle_effecticons;
    /**
     * The four icon-list containers. showOnlyLayout keeps at most one of them visible, and a save
     * hides the first visible one.
     */
    LinearLayout mirrorIconsLayout, shapeIconsLayout, frameIconsLayout, effectIconsLayout;
    private Animation bounce1;
    /**
     * Set by a toolbar tap before bounce1 plays: 1 mirror, 2 shape, 3 frame, 4 effects, 5 save.
     * Its default of 0 makes onAnimationEnd do nothing.
     */
    private int click;

    /**
     * shapeAdapter and frameAdapter are built with drawable id arrays and true, and effectAdapter
     * with bitmaps and false. mirrorAdapter uses a separate adapter class.
     */
    private RecyclerAdapter shapeAdapter,frameAdapter,effectAdapter;
    RecyclerAdapter2 mirrorAdapter;
    /**
     * showOnlyLayout plays showAnimation on each list it hides and hideAnimation on the list it
     * shows. The save path plays hideAnimation on the list it removes.
     */
    Animation showAnimation, hideAnimation;
    /**
     * The icon order puts m7 before m6. setMirror works from the tap position, not from the
     * drawable, so position 5 shows m7 and builds layout 6. The 15 entries match setMirror's cases
     * 1..15.
     */
    public int[] mirrors = {R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5,
            R.drawable.m7, R.drawable.m6, R.drawable.m8, R.drawable.m9, R.drawable.m10,
            R.drawable.m11, R.drawable.m12, R.drawable.m13, R.drawable.m14, R.drawable.m15};

    /**
     * Seventeen entries. Position 0 is the no-shape icon and hides relativemainshape, and a
     * position p from 1 to 16 uses mshapes[p - 1] as the background.
     */
    public int[] shapes = {R.drawable.noshape_icon, R.drawable.ic_shapeicon1, R.drawable.ic_shapeicon2, R.drawable.ic_shapeicon3, R.drawable.ic_shapeicon4,
            R.drawable.ic_shapeicon5, R.drawable.ic_shapeicon6, R.drawable.ic_shapeicon7,  R.drawable.ic_shapeicon8, R.drawable.ic_shapeicon9,
            R.drawable.ic_shapeicon10, R.drawable.ic_shapeicon11, R.drawable.ic_shapeicon12, R.drawable.ic_shapeicon13, R.drawable.ic_shapeicon14,
             R.drawable.ic_shapeicon15,R.drawable.ic_shapeicon16};

    /**
     * One entry shorter than shapes because the no-shape icon has no background. Shape position 16
     * maps to index 15, the last entry here.
     */
    public int[] mshapes = {R.mipmap.shape1, R.mipmap.shape2, R.mipmap.shape3, R.mipmap.shape4, R.mipmap.shape5,
            R.mipmap.shape6, R.mipmap.shape7, R.mipmap.shape8, R.mipmap.shape9, R.mipmap.shape10, R.mipmap.shape11, R.mipmap.shape12,
            R.mipmap.shape13, R.mipmap.shape14, R.mipmap.shape15, R.mipmap.shape16};

    /**
     * Serves both as the icon list and as the background source. A tap at position p greater than
     * 0 shows frames[p] itself, so index 0 only serves as the none icon.
     */
    public int[] frames ={R.drawable.noshape_icon,R.drawable.frame1,R.drawable.frame2,R.drawable.frame3,R.drawable.frame4,R.drawable.frame5,R.drawable.frame6,R.drawable.frame7,
            R.drawable.frame8,R.drawable.frame9,R.drawable.frame10,R.drawable.frame11,R.drawable.frame12,R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,R.drawable.frame16};

    /**
     * Filled in onCreate with one preview per effect index before effectAdapter is built, so a
     * list position equals an effect index.
     */
    public ArrayList<Bitmap> effectPreviews = new ArrayList<>();

    /**
     * Created only when the help dialog is shown. The OK listener dismisses this same instance.
     */
    private Dialog dialog;
    /**
     * Assigned in showHelpDialog before the checkbox listener that reads it is installed.
     */
    SharedPreferences prefs;
    public final String PREFERENCE_NAME = "MyPreference";
    /**
     * Holds the file of the latest successful write, and passActivity builds the share URI from
     * it.
     */
    private File savedFile;
     /**
      * click_type tells passActivity what to do: 1 after a save, 901 after back, 0 by default.
      * mirrorposition keeps the last mirror tap so that an effect tap can rebuild the same layout.
      * It starts at 0, which matches the setMirror(0) call in onCreate.
      */
     private int click_type,mirrorposition;

    /**
     * Shared by setUpSideBySide and setUpSideBySideTogether. Each of them resets it with
     * setTranslate, so an offset dragged in one layout is dropped when another layout is chosen.
     */
    Matrix image2Matrix = new Matrix();

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Dispatches on click once the bounce finishes. Cases 1 to 4 leave the switch and reach
     * showOnlyLayout with the chosen list, while case 5 and the default return early.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        LinearLayout layout;
        switch (click) {
            case 1:
                layout = mirrorIconsLayout;
                break;
            case 2:
                layout = shapeIconsLayout;
                break;
            case 3:
                layout = frameIconsLayout;
                break;
            case 4:
                layout = effectIconsLayout;
                break;

            case 5:
                // At most one list is hidden. The checks run frame, shape, effect, mirror, and the
                // first visible one is removed. It is set to GONE, whereas showOnlyLayout uses
                // INVISIBLE.
                if (frameIconsLayout.getVisibility() == View.VISIBLE) {
                    frameIconsLayout.startAnimation(hideAnimation);
                    frameIconsLayout.setVisibility(View.GONE);
                }
                else if (shapeIconsLayout.getVisibility() == View.VISIBLE) {
                    shapeIconsLayout.startAnimation(hideAnimation);
                    shapeIconsLayout.setVisibility(View.GONE);
                }
                else if (effectIconsLayout.getVisibility() == View.VISIBLE) {
                    effectIconsLayout.startAnimation(hideAnimation);
                    effectIconsLayout.setVisibility(View.GONE);
                }
                else if (mirrorIconsLayout.getVisibility() == View.VISIBLE) {
                    mirrorIconsLayout.startAnimation(hideAnimation);
                    mirrorIconsLayout.setVisibility(View.GONE);
                }

                // Counted once per save tap, before the capture, whether or not the later write
                // succeeds.
                Constants.pos = Constants.pos + 1;

                // The drawing cache is turned on just long enough to take a snapshot of
                // relativemain as it is currently drawn, and then it is turned off again.
                relativemain.setDrawingCacheEnabled(true);
                capturedBitmap = Bitmap.createBitmap(relativemain.getDrawingCache());
                relativemain.setDrawingCacheEnabled(false);

                // The snapshot has the size of relativemain, which onCreate makes a square as wide
                // as the screen, for example 1080 x 1080.
                saveImageToExternalStorage(capturedBitmap);

                // Returning here skips showOnlyLayout, so a save never opens a list.
                return;
             // Reached while click is still 0, before any toolbar tap, and no list changes.
             default:
                 return;
        }
        showOnlyLayout(layout);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * super.onBackPressed is not called. click_type 901 makes passActivity finish the activity,
     * either at once or after the interstitial closes.
     */
    @Override
    public void onBackPressed() {
        click_type=901;
        displayInterstitial();
    }

    /**
     * Side-by-side setup for layouts 1, 2 and 11. Each image starts at a fixed horizontal offset,
     * and a drag on either one moves the two in opposite directions. Every touch listener in this
     * class writes the same downPoint, touchState and saved-matrix fields.
     */
    private void setUpSideBySide() {

        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Integer division runs before the conversion to float, so a 1080-pixel width gives -360
        // and a 1000-pixel width gives -333 rather than -333.33.
        image1Matrix.setTranslate(-screenWidthPixels/3, 0);
        image1.setImageBitmap(resizedfinalBitmap1);
        // An ImageView applies setImageMatrix only with ScaleType.MATRIX. With any other scale
        // type the offsets set here and in the drag code would have no visible effect.
        image1.setScaleType(ImageView.ScaleType.MATRIX);   //required
        image1.setImageMatrix(image1Matrix);
        image1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                // Masking the action removes the pointer index bits, so a second finger arrives as
                // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    // Both matrices are saved at touch-down, and every later move is applied to
                    // those saved copies. The offset therefore follows the total drag distance
                    // instead of adding up each small step.
                    case MotionEvent.ACTION_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        // Only x is kept, and y is set to 0 because this layout slides
                        // horizontally.
                        downPoint.set(event.getX(), 0);
                        lastDownPoint.set(event.getX(), 0);
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    // A second finger refreshes the saved matrices but leaves downPoint and
                    // touchState as they were.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        break;

                    // A move counts only while touchState is DRAG. ACTION_DOWN sets it, and
                    // lifting any finger clears it.
                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image1SavedMatrix.getValues(matrixValues);
                            // The test offset is image1's x translation at ACTION_DOWN plus the
                            // drag distance since then. The move is applied only while that sum
                            // stays between -screenWidthPixels/1.92 and 0. On a 1080-pixel-wide
                            // screen the floor is -562.5. Outside that band neither matrix
                            // changes, so both images stay where the last accepted move put them.
                            if((matrixValues[Matrix.MTRANS_X]+event.getX()-downPoint.x) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_X] + event.getX() - downPoint.x)) >= (-screenWidthPixels/1.92)) {
                                    // Each accepted move is rebuilt from the saved matrix. With a
                                    // saved x of -360 and the finger 100 pixels right of
                                    // downPoint, image1 ends at -260.
                                    image1Matrix.set(image1SavedMatrix);
                                    image1Matrix.postTranslate((event.getX() - downPoint.x), 0);
                                    System.out.println("move "+(matrixValues[Matrix.MTRANS_X] + event.getX() - downPoint.x));
                                    System.out.println("move11111111 "+screenWidthPixels/500);

                                    // The partner gets the negated distance. With image2 saved at
                                    // -225, the same 100-pixel drag puts it at -325.
                                    image2Matrix.set(image2SavedMatrix);
                                    image2Matrix.postTranslate((-event.getX() + downPoint.x), 0);

                                }
                           }
                        }

                        break;

                    // ACTION_POINTER_UP falls through to ACTION_UP, so lifting any finger ends the
                    // drag, and moves are ignored until the next ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                // Both matrices are applied on every event, including rejected moves, where they
                // still hold their last accepted values.
                image1.setImageMatrix(image1Matrix);
                image2.setImageMatrix(image2Matrix);
                // Returning true for ACTION_DOWN is what keeps the following move and up events
                // coming to this listener.
                return true; // indicate event was handled
        }
        });

        image1.setLayoutParams(layoutParams);
        image2.setLayoutParams(layoutParams);

        // This divides as a double, so a 1080-pixel width gives exactly -225.0.
        image2Matrix.setTranslate((float) (-screenWidthPixels/4.8), 0);
        image2.setImageBitmap(resizedfinalBitmap2);
        image2.setScaleType(ImageView.ScaleType.MATRIX);//required
        image2.setImageMatrix(image2Matrix);
        // Same structure as image1's listener, but with the drag sign reversed for both images.
        image2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        // y is stored here, but this listener only reads downPoint.x.
                        downPoint.set(event.getX(), event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image1SavedMatrix.getValues(matrixValues);
                            // This is the same band test as the image1 handler, but with the drag
                            // reversed, because here image1 is the partner and moves against the
                            // finger. The test always reads image1's saved matrix, even though
                            // image2 is the one being touched.
                            if((matrixValues[Matrix.MTRANS_X] - event.getX() + downPoint.x) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_X] - event.getX() + downPoint.x) >= (-screenWidthPixels/1.92))) {
                                    image1Matrix.set(image1SavedMatrix);
                                    // Worked case on a 1080 width: image1 saved at -360 and the
                                    // finger 100 pixels right give a test value of -460. That is
                                    // within the band down to -562.5, so image1 goes to -460 and
                                    // image2 goes from -225 to -125.
                                    image1Matrix.postTranslate((-event.getX() + downPoint.x), 0);
                                    System.out.println("rrrrrrrrrrrrr111111111"+(matrixValues[Matrix.MTRANS_X] + event.getX() - downPoint.x));
                                    image2Matrix.set(image2SavedMatrix);
                                    image2Matrix.postTranslate((event.getX() - downPoint.x), 0);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image1.setImageMatrix(image1Matrix);
                image2.setImageMatrix(image2Matrix);
                return true; // indicate event was handled
            }
        });
        image1.setLayoutParams(layoutParams);
        image2.setLayoutParams(layoutParams);
    }

    /**
     * image1Matrix and image2Matrix hold the live offsets. The saved pair is the snapshot taken at
     * each touch-down and is the base for every move.
     */
    Matrix image1Matrix = new Matrix();

    Matrix image1SavedMatrix = new Matrix();
    Matrix image2SavedMatrix = new Matrix();

    /**
     * downPoint is where the current gesture began. It is written on ACTION_DOWN by whichever
     * listener receives it.
     */
    PointF downPoint = new PointF();
    PointF lastDownPoint = new PointF();

    float[] touchScratch = null;

    /**
     * touchState only ever takes NONE or DRAG.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    int touchState = NONE;

    /**
     * Scratch array that getValues fills on each move. Only the MTRANS_X or MTRANS_Y entry is
     * read.
     */
    float[] matrixValues = new float[9];

    /**
     * Vertical counterparts for image3 and image4, shared by setUpStacked, setUpStackedTogether
     * and setUpFourTilesTogether. Each of those resets them with setTranslate.
     */
    Matrix image4Matrix = new Matrix();
    Matrix image3Matrix = new Matrix();
    Matrix image4SavedMatrix = new Matrix();
    Matrix image3SavedMatrix = new Matrix();


    /**
     * Sets up the stacked layouts 3 to 8 and 12. This is the vertical counterpart of
     * setUpSideBySide: the touched image follows the finger and its partner moves the opposite way.
     */
    private void setUpStacked() {

        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // This divides as a double, so a 1920-pixel height gives about -215.8.
        image3Matrix.setTranslate(0, (float) (-screenHeightPixels/8.89583333));
        image3.setImageBitmap(resizedfinalBitmap1);
        image3.setScaleType(ImageView.ScaleType.MATRIX);   //required
        image3.setImageMatrix(image3Matrix);
        image3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        // x is set to 0 because only vertical distance matters here.
                        downPoint.set(0, event.getY());
                        lastDownPoint.set(0, event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image3SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_Y]+event.getY()-downPoint.y) <= 0) {
                                // The vertical band runs from -screenHeightPixels/3.416 to 0,
                                // about -562.1 to 0 on a 1920-pixel-high screen. The band is
                                // always tested against image3's saved matrix.
                                if (((matrixValues[Matrix.MTRANS_Y] + event.getY() - downPoint.y)) >= (-screenHeightPixels/3.416)) {
                                    // Worked case on a 1920 height: image3 saved at -215.8 and the
                                    // finger 100 pixels up give a test value of -315.8. That is
                                    // within the band, so image3 moves to -315.8.
                                    image3Matrix.set(image3SavedMatrix);
                                    image3Matrix.postTranslate(0,(event.getY() - downPoint.y));
                                    // image4 takes the opposite distance, so in the same case it
                                    // goes from -400 to -300.
                                    image4Matrix.set(image4SavedMatrix);
                                    image4Matrix.postTranslate(0, (-event.getY() + downPoint.y));

                                }
                            }

                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image3.setImageMatrix(image3Matrix);
                image4.setImageMatrix(image4Matrix);
                return true;
            }
        });
        image3.setLayoutParams(layoutParams);
        image4.setLayoutParams(layoutParams);




        // 1920 / 4.8 gives exactly -400.0.
        image4Matrix.setTranslate(0, (float) (-screenHeightPixels/4.8));
        image4.setImageBitmap(resizedfinalBitmap2);
        image4.setScaleType(ImageView.ScaleType.MATRIX);//required
        image4.setImageMatrix(image4Matrix);
        // Mirrors image3's listener with both signs flipped, and the band test still reads
        // image3's saved y.
        image4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        // Only downPoint.y is read by this listener.
                        downPoint.set(event.getX(), event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image3SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_Y] - event.getY() + downPoint.y) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_Y] - event.getY() + downPoint.y) >= (-screenHeightPixels/3.416))) {
                                    image3Matrix.set(image3SavedMatrix);
                                    image3Matrix.postTranslate(0,(-event.getY() + downPoint.y));

                                    image4Matrix.set(image4SavedMatrix);
                                    image4Matrix.postTranslate(0, (event.getY() - downPoint.y));
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image3.setImageMatrix(image3Matrix);
                image4.setImageMatrix(image4Matrix);
                return true;
            }
        });
        image3.setLayoutParams(layoutParams);
        image4.setLayoutParams(layoutParams);
    }

    /**
     * Sets up layout 9. It is the same as setUpSideBySide except that both images move in the same
     * direction. Touching image1 carries both with the finger; touching image2 carries both
     * against it.
     */
    private void setUpSideBySideTogether() {

        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // -360 on a 1080 width, the same start as in setUpSideBySide.
        image1Matrix.setTranslate(-screenWidthPixels/3, 0);
        image1.setImageBitmap(resizedfinalBitmap1);
        image1.setScaleType(ImageView.ScaleType.MATRIX);   //required
        image1.setImageMatrix(image1Matrix);
        image1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        downPoint.set(event.getX(), 0);
                        lastDownPoint.set(event.getX(), 0);
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image1SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_X]+event.getX()-downPoint.x) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_X] + event.getX() - downPoint.x)) >= (-screenWidthPixels/1.92)) {
                                    image1Matrix.set(image1SavedMatrix);
                                    image1Matrix.postTranslate((event.getX() - downPoint.x), 0);
                                    System.out.println("move "+(matrixValues[Matrix.MTRANS_X] + event.getX() - downPoint.x));
                                    System.out.println("move11111111 "+screenWidthPixels/500);

                                    image2Matrix.set(image2SavedMatrix);
                                    // Unlike setUpSideBySide, image2 moves the same way as image1.
                                    image2Matrix.postTranslate((event.getX() - downPoint.x), 0);

                                }
                            }
                        }

                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image1.setImageMatrix(image1Matrix);
                image2.setImageMatrix(image2Matrix);
                return true; // indicate event was handled
            }
        });

        image1.setLayoutParams(layoutParams);
        image2.setLayoutParams(layoutParams);

        // This divides as a double, so a 1080 width gives about -371.25.
        image2Matrix.setTranslate((float) (-screenWidthPixels/2.90909091), 0);
        image2.setImageBitmap(resizedfinalBitmap2);
        image2.setScaleType(ImageView.ScaleType.MATRIX);//required
        image2.setImageMatrix(image2Matrix);
        // Touching image2 moves both images against the finger. A 100-pixel drag to the right puts
        // image1 at -460 and image2 at about -471.25.
        image2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image1SavedMatrix.set(image1Matrix);
                        image2SavedMatrix.set(image2Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image1SavedMatrix.getValues(matrixValues);
                            // Both images always receive the same change, so their start gap of
                            // about 11.25 pixels on a 1080 width stays fixed while this layout is
                            // active.
                            if((matrixValues[Matrix.MTRANS_X] - event.getX() + downPoint.x) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_X] - event.getX() + downPoint.x) >= (-screenWidthPixels/1.92))) {
                                    image1Matrix.set(image1SavedMatrix);
                                    image1Matrix.postTranslate((-event.getX() + downPoint.x), 0);
                                    System.out.println("rrrrrrrrrrrrr111111111"+(matrixValues[Matrix.MTRANS_X] + event.getX() - downPoint.x));
                                    image2Matrix.set(image2SavedMatrix);
                                    image2Matrix.postTranslate((-event.getX() + downPoint.x), 0);
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image1.setImageMatrix(image1Matrix);
                image2.setImageMatrix(image2Matrix);
                return true; // indicate event was handled
            }
        });
        image1.setLayoutParams(layoutParams);
        image2.setLayoutParams(layoutParams);
    }

    /**
     * Stacked setup for layout 10. It works like setUpStacked, except that both images always move
     * the same distance: with the finger when image3 is touched, against it when image4 is
     * touched. On a 1920 height image3 starts near -215.8 and image4 near -269.8, and that gap of
     * about 54 pixels does not change while this layout is active.
     */
    private void setUpStackedTogether() {

        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        image3Matrix.setTranslate(0, (float) (-screenHeightPixels/8.89583333));
        image3.setImageBitmap(resizedfinalBitmap1);
        image3.setScaleType(ImageView.ScaleType.MATRIX);   //required
        image3.setImageMatrix(image3Matrix);
        image3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        downPoint.set(0, event.getY());
                        lastDownPoint.set(0, event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image3SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_Y]+event.getY()-downPoint.y) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_Y] + event.getY() - downPoint.y)) >= (-screenHeightPixels/3.416)) {
                                    image3Matrix.set(image3SavedMatrix);
                                    image3Matrix.postTranslate(0,(event.getY() - downPoint.y));
                                    image4Matrix.set(image4SavedMatrix);
                                    image4Matrix.postTranslate(0, (event.getY() - downPoint.y));

                                }
                            }

                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image3.setImageMatrix(image3Matrix);
                image4.setImageMatrix(image4Matrix);
                return true;
            }
        });
        image3.setLayoutParams(layoutParams);
        image4.setLayoutParams(layoutParams);




        // 1920 / 7.11666667 is about 269.8, so image4 starts near -269.8.
        image4Matrix.setTranslate(0, (float) (-screenHeightPixels/7.11666667));
        image4.setImageBitmap(resizedfinalBitmap2);
        image4.setScaleType(ImageView.ScaleType.MATRIX);//required
        image4.setImageMatrix(image4Matrix);
        // Touching image4 moves both images against the finger, and the band test still reads
        // image3's saved y.
        image4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image3SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_Y] - event.getY() + downPoint.y) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_Y] - event.getY() + downPoint.y) >= (-screenHeightPixels/3.416))) {
                                    image3Matrix.set(image3SavedMatrix);
                                    image3Matrix.postTranslate(0,(-event.getY() + downPoint.y));

                                    image4Matrix.set(image4SavedMatrix);
                                    image4Matrix.postTranslate(0, (-event.getY() + downPoint.y));
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image3.setImageMatrix(image3Matrix);
                image4.setImageMatrix(image4Matrix);
                return true;
            }
        });
        image3.setLayoutParams(layoutParams);
        image4.setLayoutParams(layoutParams);
    }

    /**
     * Sets up layouts 13, 14 and 15 with the same starting offsets and drag rules as
     * setUpStackedTogether.
     */
    private void setUpFourTilesTogether() {

        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        image3Matrix.setTranslate(0, (float) (-screenHeightPixels/8.89583333));
        // Here resizedfinalBitmap1 is the screen-sized composite of the top two tiles built by
        // overlay, not a single flipped photo.
        image3.setImageBitmap(resizedfinalBitmap1);
        image3.setScaleType(ImageView.ScaleType.MATRIX);   //required
        image3.setImageMatrix(image3Matrix);
        image3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        downPoint.set(0, event.getY());
                        lastDownPoint.set(0, event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image3SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_Y]+event.getY()-downPoint.y) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_Y] + event.getY() - downPoint.y)) >= (-screenHeightPixels/3.416)) {
                                    image3Matrix.set(image3SavedMatrix);
                                    image3Matrix.postTranslate(0,(event.getY() - downPoint.y));
                                    image4Matrix.set(image4SavedMatrix);
                                    image4Matrix.postTranslate(0, (event.getY() - downPoint.y));

                                }
                            }

                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image3.setImageMatrix(image3Matrix);
                image4.setImageMatrix(image4Matrix);
                return true;
            }
        });
        image3.setLayoutParams(layoutParams);
        image4.setLayoutParams(layoutParams);




        image4Matrix.setTranslate(0, (float) (-screenHeightPixels/7.11666667));
        // resizedfinalBitmap2 is the bottom-pair composite from overlay.
        image4.setImageBitmap(resizedfinalBitmap2);
        image4.setScaleType(ImageView.ScaleType.MATRIX);//required
        image4.setImageMatrix(image4Matrix);
        image4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        downPoint.set(event.getX(), event.getY());
                        touchScratch = null;
                        touchState = DRAG;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        image4SavedMatrix.set(image4Matrix);
                        image3SavedMatrix.set(image3Matrix);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchState == DRAG) {
                            image3SavedMatrix.getValues(matrixValues);
                            if((matrixValues[Matrix.MTRANS_Y] - event.getY() + downPoint.y) <= 0) {
                                if (((matrixValues[Matrix.MTRANS_Y] - event.getY() + downPoint.y) >= (-screenHeightPixels/3.416))) {
                                    image3Matrix.set(image3SavedMatrix);
                                    image3Matrix.postTranslate(0,(-event.getY() + downPoint.y));

                                    image4Matrix.set(image4SavedMatrix);
                                    image4Matrix.postTranslate(0, (-event.getY() + downPoint.y));
                                }
                            }
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                    case MotionEvent.ACTION_UP:

                        touchState = NONE;
                        touchScratch = null;
                        break;
                }

                image3.setImageMatrix(image3Matrix);
                image4.setImageMatrix(image4Matrix);
                return true;
            }
        });
        image3.setLayoutParams(layoutParams);
        image4.setLayoutParams(layoutParams);
    }

    /**
     * Either shows the shared interstitial and continues in its close callback, or calls
     * passActivity directly. passActivity runs from one path or the other.
     */
    private void displayInterstitial() {
        // The listener is replaced on every call, so the close callback continues with the
        // click_type that was set just before this call.
        if (SplashScreen.interstitial!=null) {
            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // When the ad closes, the counter goes up, the SplashScreen timer restarts and
                    // a new ad request is loaded, all before passActivity runs.
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();
                    // The request marks the device id read from resources as a test device.
                    AdRequest adreq = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    SplashScreen.interstitial.loadAd(adreq);
                    passActivity();
                }
            });
        }
        // The ad is shown in only two states: the timer has not completed and no ad has been shown
        // yet, or the timer has completed and at least one ad has been shown. In the other two
        // combinations the code goes straight to passActivity.
        if ((SplashScreen.timeCompleted == false && SplashScreen.adCount==0) || (SplashScreen.timeCompleted == true && SplashScreen.adCount>0)) {
                // A missing ad, or one that has not finished loading, never blocks leaving,
                // because passActivity then runs directly.
                if (SplashScreen.interstitial==null){
                    passActivity();
                    return;
                }if (SplashScreen.interstitial.isLoaded()) {
                    SplashScreen.interstitial.show();
                } else {
                    passActivity();
                }
            } else {
                passActivity();
            }
    }

    /**
     * Shows the help dialog until the user ticks its box. The "show_dialog1" flag defaults to
     * true, so the dialog appears on first use.
     */
    private void showHelpDialog() {
        prefs = getSharedPreferences(PREFERENCE_NAME,MODE_PRIVATE);
        boolean ai = prefs.getBoolean("show_dialog1", true);
        if (ai == true) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View dialogLayout = inflater.inflate(R.layout.giflayout, null);
            dialog.setContentView(dialogLayout);
            // The width is changed on the window attributes before show, so the dialog opens full
            // width and centred vertically.
            dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            // Cancelable, so back or a touch outside the dialog closes it without the OK button.
            dialog.setCancelable(true);
            final CheckBox checkBox_Later = (CheckBox) dialog.findViewById(R.id.dontshow);
            checkBox_Later.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking writes false at once with commit, so the choice is stored even if
                    // the dialog is then closed by back. Unticking writes nothing.
                    if (isChecked) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("show_dialog1", false);
                        prefsEditor.commit();
                    }
                }
            });
            Button checkBox_Ok = (Button) dialog.findViewById(R.id.checkBox_Ok);
            checkBox_Ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            System.out.println("after ");
            System.out.println(dialog);
            dialog.show();
        } prefs.edit().commit();
    }
    /**
     * Builds the whole screen and ends by showing layout 1. MainLaunchActivity.finalBitmap is read
     * twice: once for scaledPhoto and once for finalBitmap1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before setContentView, because requestWindowFeature
        // must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_mirror_image);

        recycle_mirroricons = (RecyclerView) findViewById(R.id.recycle_mirroricons);
        recycle_shapeicons = (RecyclerView) findViewById(R.id.recycle_shapeicons);
        recycle_frameicons = (RecyclerView) findViewById(R.id.recycle_frameicons);
        recycle_effecticons= (RecyclerView) findViewById(R.id.recycle_effecticons);
        mirrorIconsLayout = (LinearLayout) findViewById(R.id.relative_mirroricons);
        shapeIconsLayout = (LinearLayout) findViewById(R.id.relative_shapeicons);
        frameIconsLayout = (LinearLayout) findViewById(R.id.relative_frameicons);
        effectIconsLayout= (LinearLayout) findViewById(R.id.relative_effecticons);

        mirror_layout = (LinearLayout) findViewById(R.id.mirror_layout);
        shape_layout = (LinearLayout) findViewById(R.id.shape_layout);
        frame_layout = (LinearLayout) findViewById(R.id.frame_layout);
        effects_layout = (LinearLayout) findViewById(R.id.effects_layout);
        save_layout = (LinearLayout) findViewById(R.id.save_layout);

        mirror_icon = (ImageView) findViewById(R.id.mirror_icon);
        shape_icon = (ImageView) findViewById(R.id.shape_icon);
        frame_icon = (ImageView) findViewById(R.id.frame_icon);
        effects_icon = (ImageView) findViewById(R.id.effects_icon);
        save_icon = (ImageView) findViewById(R.id.save_icon);

        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        relative1 = (RelativeLayout) findViewById(R.id.relative_1);
        relative2 = (RelativeLayout) findViewById(R.id.relative_2);
        // Layout 1 uses relative1, so relative1 starts visible, the same state that setMirror(0)
        // sets at the end.
        relative1.setVisibility(View.VISIBLE);
        relative2.setVisibility(View.INVISIBLE);

        relativemain = (RelativeLayout) findViewById(R.id.relative_save);
        relativemainshape = (RelativeLayout) findViewById(R.id.relative_shape);
        relativemainframe= (RelativeLayout) findViewById(R.id.relative_frame);

        // The screen size must be read before the layout params, the scaled bitmaps and the
        // setMirror call below, all of which use it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeightPixels = displayMetrics.heightPixels;
        screenWidthPixels = displayMetrics.widthPixels;

        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);
        six = (TextView) findViewById(R.id.six);
        Typeface face=Typeface.createFromAsset(getAssets(),"JosefinSans-Regular.ttf");
        one.setTypeface(face);
        two.setTypeface(face);
        three.setTypeface(face);
        four.setTypeface(face);
        five.setTypeface(face);
        six.setTypeface(face);

        // relativemain becomes a centred square as wide as the screen, so a 1080 x 1920 screen
        // gives a 1080 x 1080 capture area.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidthPixels, screenWidthPixels);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativemain.setLayoutParams(params);

        // Worked sizes for a 1080 x 1920 screen: 1080 / 0.96 = 1125, and 1920 / 1.55272727 is
        // about 1236.5, cut to 1236 by the int cast. The photo is therefore wider than the screen,
        // and the negative start offsets show only part of it.
        scaledPhoto = Bitmap.createScaledBitmap(MainLaunchActivity.finalBitmap, (int) (screenWidthPixels/.96),
                (int) (screenHeightPixels/1.55272727), true);

        // The fourteen previews must stay in index order 0..13, matching the cases in applyEffect.
        // Any index with no case returns scaledPhoto itself.
        effectPreviews.add(applyEffect(0, scaledPhoto));
        effectPreviews.add(applyEffect(1, scaledPhoto));
        effectPreviews.add(applyEffect(2, scaledPhoto));
        effectPreviews.add(applyEffect(3, scaledPhoto));
        effectPreviews.add(applyEffect(4, scaledPhoto));
        effectPreviews.add(applyEffect(5, scaledPhoto));
        effectPreviews.add(applyEffect(6, scaledPhoto));
        effectPreviews.add(applyEffect(7, scaledPhoto));
        effectPreviews.add(applyEffect(8, scaledPhoto));
        effectPreviews.add(applyEffect(9, scaledPhoto));
        effectPreviews.add(applyEffect(10, scaledPhoto));
        effectPreviews.add(applyEffect(11, scaledPhoto));
        effectPreviews.add(applyEffect(12, scaledPhoto));
        effectPreviews.add(applyEffect(13, scaledPhoto));

        // Shows the 15 mirror icons, and a tap position from 0 to 14 goes to setMirror unchanged.
        mirrorAdapter = new RecyclerAdapter2(getApplicationContext(), mirrors);
        LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycle_mirroricons.setLayoutManager(horizontalLayoutManager1);
        recycle_mirroricons.setItemAnimator(new DefaultItemAnimator());
        recycle_mirroricons.setAdapter(mirrorAdapter);
        recycle_mirroricons.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position is stored before setMirror runs, so a later effect tap
                        // rebuilds this same layout.
                        mirrorposition=position;
                        setMirror(position);
                    }
                })
        );

        // The boolean is passed with the data: true with id arrays for shapes and frames, false
        // with bitmaps for effects.
        shapeAdapter = new RecyclerAdapter(getApplicationContext(), true, shapes);
        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycle_shapeicons.setLayoutManager(horizontalLayoutManager2);
        recycle_shapeicons.setItemAnimator(new DefaultItemAnimator());
        recycle_shapeicons.setAdapter(shapeAdapter);
        recycle_shapeicons.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position 0 hides the shape layer, which keeps its last background while
                        // hidden.
                        if (position==0) {
                            relativemainshape.setVisibility(View.INVISIBLE);
                        } else {
                            relativemainshape.setVisibility(View.VISIBLE);
                             // Position 1 shows mshapes[0], and position 16 shows mshapes[15].
                             relativemainshape.setBackgroundResource(mshapes[position - 1]);
                        }
                    }
                })
        );

        frameAdapter = new RecyclerAdapter(getApplicationContext(),true, frames);
        LinearLayoutManager horizontalLayoutManager3 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycle_frameicons.setLayoutManager(horizontalLayoutManager3);
        recycle_frameicons.setItemAnimator(new DefaultItemAnimator());
        recycle_frameicons.setAdapter(frameAdapter);
        recycle_frameicons.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Same pattern as the shape list, but frames is indexed directly by the
                        // position.
                        if (position==0) {
                            relativemainframe.setVisibility(View.INVISIBLE);
                        } else {
                            relativemainframe.setVisibility(View.VISIBLE);
                            relativemainframe.setBackgroundResource(frames[position]);
                        }
                    }
                })
        );

        // effectPreviews holds one preview per applyEffect index, 0 to 13, so a tap position is
        // passed straight to applyEffect.
        effectAdapter = new RecyclerAdapter(getApplicationContext(),false, effectPreviews);
        LinearLayoutManager horizontalLayoutManager4 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recycle_effecticons.setLayoutManager(horizontalLayoutManager4);
        recycle_effecticons.setItemAnimator(new DefaultItemAnimator());
        recycle_effecticons.setAdapter(effectAdapter);
        recycle_effecticons.addOnItemTouchListener(
                new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Each effect starts again from the unfiltered scaledPhoto, so picking an
                        // effect replaces the previous one instead of stacking on it. The current
                        // mirror layout is then rebuilt from the new bitmap.
                        finalBitmap1= applyEffect(position, scaledPhoto);
                        setMirror(mirrorposition);
                    }
                })
        );

        // Both animations are shared by showOnlyLayout and the save branch of onAnimationEnd.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.rightscale);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.leftscale);
        // A single bounce1 instance serves all five icons. Each tap starts it on its own icon and
        // clears any animation left on the other four.
        bounce1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        bounce1.setAnimationListener(this);

        mirror_layout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                mirror_icon.startAnimation(bounce1);
                shape_icon.clearAnimation();
                frame_icon.clearAnimation();
                effects_icon.clearAnimation();
                save_icon.clearAnimation();
                // click is read in onAnimationEnd, which runs only after the bounce has played, so
                // setting it after startAnimation is still in time.
                click=1;
            }
        });

        shape_layout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                shape_icon.startAnimation(bounce1);
                mirror_icon.clearAnimation();
                frame_icon.clearAnimation();
                effects_icon.clearAnimation();
                save_icon.clearAnimation();
                click=2;
            }
        });

        frame_layout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                frame_icon.startAnimation(bounce1);
                mirror_icon.clearAnimation();
                shape_icon.clearAnimation();
                effects_icon.clearAnimation();
                save_icon.clearAnimation();
                click=3;
            }
        });
        effects_layout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                effects_icon.startAnimation(bounce1);
                mirror_icon.clearAnimation();
                frame_icon.clearAnimation();
                shape_icon.clearAnimation();
                save_icon.clearAnimation();
                click=4;
            }
        });
        save_layout.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                save_icon.startAnimation(bounce1);
                mirror_icon.clearAnimation();
                frame_icon.clearAnimation();
                effects_icon.clearAnimation();
                shape_icon.clearAnimation();
                click=5;
            }
        });
        // finalBitmap1 starts from the unfiltered launch photo until an effect is picked.
        finalBitmap1 = MainLaunchActivity.finalBitmap;
        // The help dialog opens over the activity while the first layout is built below.
        showHelpDialog();
        // finalBitmap1 gets the same size as scaledPhoto. An effect bitmap that later replaces it
        // then yields the same geometry in setMirror.
        finalBitmap1 = Bitmap.createScaledBitmap(finalBitmap1, (int) (screenWidthPixels/.96),(int) (screenHeightPixels/1.55272727), true);

        // Layout 1 is the starting layout, which matches mirrorposition's default of 0.
        setMirror(0);
    }

    /**
     * Writes the bitmap under a "Twins Photo Editor" folder and then starts the share flow; a
     * failed write only says so.
     * External storage is used when it is mounted; otherwise the app's private files directory is
     * used.
     */
    private void saveImageToExternalStorage(Bitmap finalBitmap) {

        boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        File file = isSDPresent ? Environment.getExternalStorageDirectory() : getFilesDir();

        // If the folder cannot be created, the write below fails and the catch branch reports it.
        File myDir = new File(file.getAbsolutePath() + "/Twins Photo Editor/");
        myDir.mkdirs();

        // nextInt(10000) gives 0 to 9999, so names run from Image-0.jpg to Image-9999.jpg.
        Random generator = new Random();
        int n = 10000;
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        savedFile=new File(myDir,fname);
        // A name that an earlier save already has is drawn again, so no saved image is lost.
        while (savedFile.exists()) {
            savedFile = new File(myDir, "Image-" + generator.nextInt(10000) + ".jpg");
        }
        // try-with-resources closes the stream whether or not compress succeeds.
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            // Nothing was saved, so nothing is shared.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "The picture could not be saved", Toast.LENGTH_LONG).show();
            return;
        }

        // Asks the media scanner to index the new file. The callback only logs the path and the
        // URI.
        MediaScannerConnection.scanFile(this, new String[]{
                savedFile.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        // Sharing goes through the same interstitial gate as back, and click_type 1 selects the
        // share branch in passActivity.
        click_type=1;
        displayInterstitial();
    }

    /**
     * Leaves the screen according to click_type. With 1 it opens GalleryShare2 with the saved
     * image and then finishes, with 901 it just finishes, and with any other value it returns and
     * does nothing.
     */
    private void passActivity() {
        Intent intent;
        switch (click_type) {
            case 1:
                intent = new Intent(DisplayMirrorImage.this, GalleryShare2.class);
                Uri photoURI = null;
                // From API 23 upward a FileProvider content URI is built. Older versions get a
                // file URI, and sharing a file URI with another app fails from API 24 on.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // savedFile is the file written by the latest saveImageToExternalStorage call,
                    // which must have run before click_type 1 is handled.
                    photoURI = FileProvider.getUriForFile(getApplicationContext(), "today.live_wallpaper.twins_photo_editor.fileprovider", savedFile);
                } else {
                    photoURI = Uri.fromFile(savedFile);
                }
                // Read and write grants go to every package that resolves the intent. Because the
                // intent names GalleryShare2, that is this app's own activity.
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                // The URI is sent as a string under "uripath", not as the intent data, so the
                // receiving activity has to parse it back.
                intent.putExtra("uripath", photoURI.toString());
                startActivity(intent);
            // Case 1 has no break and falls into this case, so both 1 and 901 reach finish.
            case 901:
                break;
            // Any other click_type leaves the activity open.
            default:
                return;
        }
        finish();
    }

    /**
     * Rebuilds the two displayed bitmaps for mirror position i, from 0 to 14 and handled as case i
     * + 1, from finalBitmap1, and installs the matching drag setup. It makes three passes over the
     * same number: choose the flip matrices, choose which pair of views is visible, then build the
     * bitmaps and listeners. A scale of (1, 1) leaves a tile as it is, (-1, 1) mirrors it left to
     * right, (1, -1) turns it upside down, and (-1, -1) does both. On a fresh matrix, preScale and
     * postScale give the same result.
     */
    public void setMirror(int i) {
        // Pick the flip matrices for the chosen mirror layout
        switch (i+1) {
            // Layout 1: the first tile as it is, the second mirrored left to right.
            case 1:
                firstTileFlip = new Matrix();
                firstTileFlip.postScale(1, 1);
                secondTileFlip = new Matrix();
                secondTileFlip.preScale(-1, 1);
                break;

            // Layout 2: the reverse of layout 1.
            case 2:
                firstTileFlip = new Matrix();
                firstTileFlip.preScale(-1, 1);
                secondTileFlip = new Matrix();
                secondTileFlip.postScale(1, 1);
                break;

            // Layout 3: the second tile upside down, shown in the stacked views.
            case 3:
                firstTileFlip = new Matrix();
                firstTileFlip.postScale(1, 1);
                secondTileFlip = new Matrix();
                secondTileFlip.preScale(1, -1);
                break;

            // Layout 4: the first tile upside down.
            case 4:
                firstTileFlip = new Matrix();
                firstTileFlip.preScale(1, -1);
                secondTileFlip = new Matrix();
                secondTileFlip.postScale(1, 1);

                break;

            // Layout 5: the top pair is normal then mirrored, and the bottom pair is upside down
            // then turned both ways.
            case 5:
                     firstTileFlip = new Matrix();
                     firstTileFlip.postScale(1, 1);
                     secondTileFlip = new Matrix();
                     secondTileFlip.preScale(-1, 1);

                     // thirdTileFlip and fourthTileFlip are only read by the four-tile layouts
                     // (5-8 and 13-15), and each of those sets them first. Values left over from
                     // an earlier layout are never used.
                     thirdTileFlip = new Matrix();
                     thirdTileFlip.postScale(1,-1);
                     fourthTileFlip = new Matrix();
                     fourthTileFlip.preScale(-1, -1);
                break;

            // Layout 6: layout 5 with the top and bottom pairs swapped.
            case 6:

                    firstTileFlip = new Matrix();
                    firstTileFlip.preScale(1,-1);

                    secondTileFlip = new Matrix();
                    secondTileFlip.preScale(-1, -1);

                    thirdTileFlip = new Matrix();
                    thirdTileFlip.postScale(1, 1);

                    fourthTileFlip = new Matrix();
                    fourthTileFlip.postScale(-1, 1);
                break;

            // Layout 7: layout 5 with left and right swapped inside each pair.
            case 7:
                    firstTileFlip = new Matrix();
                    firstTileFlip.postScale(-1, 1);

                    secondTileFlip = new Matrix();
                    secondTileFlip.preScale(1,1);

                    thirdTileFlip = new Matrix();
                    thirdTileFlip.postScale(-1, -1);

                    fourthTileFlip = new Matrix();
                    fourthTileFlip.preScale(1, -1);
                break;

            // Layout 8: both swaps, so each quadrant holds what is diagonally opposite in layout
            // 5.
            case 8:
                    firstTileFlip = new Matrix();
                    firstTileFlip.preScale(-1, -1);

                    secondTileFlip = new Matrix();
                    secondTileFlip.preScale(1, -1);

                    thirdTileFlip = new Matrix();
                    thirdTileFlip.postScale(-1, 1);

                    fourthTileFlip = new Matrix();
                    fourthTileFlip.postScale(1, 1);
                    break;

            // Layouts 9 and 10 flip nothing, so the two copies differ only in start offset and
            // drag rule.
            case 9:

                firstTileFlip = new Matrix();
                firstTileFlip.preScale(1, 1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(1, 1);
                break;

            case 10:
                firstTileFlip = new Matrix();
                firstTileFlip.preScale(1, 1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(1, 1);
                break;

            // Layouts 11 and 12 turn the second tile both ways, which is the same as a 180-degree
            // rotation.
            case 11:
                firstTileFlip = new Matrix();
                firstTileFlip.postScale(1, 1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(-1,-1);
                break;

            case 12:
                firstTileFlip = new Matrix();
                firstTileFlip.preScale(1, 1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(-1,-1);
                break;
            // Layout 13: both pairs are normal then mirrored.
            case 13:
                firstTileFlip = new Matrix();
                firstTileFlip.preScale(1, 1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(-1, 1);

                thirdTileFlip = new Matrix();
                thirdTileFlip.postScale(1,1);

                fourthTileFlip = new Matrix();
                fourthTileFlip.postScale(-1, 1);
                break;

            // Layout 14: the top pair is normal then mirrored, and the bottom pair is mirrored
            // then normal.
            case 14:

                firstTileFlip = new Matrix();
                firstTileFlip.preScale(1,1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(-1, 1);

                thirdTileFlip = new Matrix();
                thirdTileFlip.postScale(-1, 1);

                fourthTileFlip = new Matrix();
                fourthTileFlip.postScale(1, 1);
                break;

            // Layout 15: the top pair is mirrored then normal, and the bottom pair is normal then
            // mirrored. The order of the assignments here does not matter.
            case 15:

                thirdTileFlip = new Matrix();
                thirdTileFlip.preScale(1,1);

                fourthTileFlip = new Matrix();
                fourthTileFlip.postScale(-1,1);

                firstTileFlip = new Matrix();
                firstTileFlip.postScale(-1, 1);

                secondTileFlip = new Matrix();
                secondTileFlip.postScale(1, 1);
                break;
        }

        // Layouts 1, 2, 9 and 11 use relative1 with image1 and image2, and every other valid
        // layout uses relative2. An index outside 0..14 changes neither.
        if (i+1 == 1 || i+1 == 2 || i+1 == 9 || i+1 == 11) {
            relative1.setVisibility(View.VISIBLE);
            relative2.setVisibility(View.INVISIBLE);
        } else if (i+1 == 3 || i+1 == 4 || i+1 == 5 || i+1 == 6 || i+1 == 7 || i+1 == 8 || i+1 == 10
                || i+1 == 12 || i+1 == 13 || i+1 == 14 || i+1 == 15) {
            relative2.setVisibility(View.VISIBLE);
            relative1.setVisibility(View.INVISIBLE);
        }


        // The two-view layouts keep the full scaledPhoto size, because createBitmap with a flip
        // matrix returns a bitmap with the same width and height, for example 1125 x 1236.
        if (i+1 == 1) {
            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);
        }   else if (i+1 == 2) {
            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);
        } else if (i+1 == 3) {
            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);

        } else if (i+1 == 4) {
            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);

        } else if (i+1 == 5) {
            // The four-tile layouts start from a half-width copy. A 1125 x 1236 source gives 562 x
            // 1236 (integer division).
            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            // Flipping keeps the half-width size, so each tile is 562 x 1236 in the 1080 x 1920
            // case.
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            // The top pair is firstTileFlip and secondTileFlip halves drawn side by side on one
            // screen-sized bitmap. The matching bottom pair below uses thirdTileFlip and
            // fourthTileFlip.
            resizedfinalBitmap1 = overlay(firstTile, secondTile);

            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);


            // resizedfinalBitmap2 is the bottom composite, which the stacked setups place in
            // image4.
            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

        } else if (i+1 == 6) {
            // Layouts 6 to 8 build their tiles the same way as layout 5, and only the flip
            // matrices differ.
            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            resizedfinalBitmap1 = overlay(firstTile, secondTile);

            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);

            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

        } else if (i+1 == 7) {
            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            resizedfinalBitmap1 = overlay(firstTile, secondTile);

            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);

            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

        } else if (i+1 == 8) {
            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            resizedfinalBitmap1 = overlay(firstTile, secondTile);

            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);

            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

        } else if (i+1 == 9) {
            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);

        } else if (i+1 == 10) {
            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);

        } else if (i+1 == 11) {

            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);


        } else if (i+1 == 12) {

            resizedfinalBitmap1 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), firstTileFlip, true);

            resizedfinalBitmap2 = Bitmap.createBitmap(finalBitmap1, 0, 0, finalBitmap1.getWidth(), finalBitmap1.getHeight(), secondTileFlip, true);

        } else if (i+1 == 13) {

            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            resizedfinalBitmap1 = overlay(firstTile, secondTile);

            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);

            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

        } else if (i+1 == 14) {

            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            resizedfinalBitmap1 = overlay(firstTile, secondTile);

            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);

            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

        } else if (i+1 == 15) {

            // Layout 15 builds the bottom composite first. Each tile reads only finalBitmap1, so
            // the result is the same as in the usual order.
            Bitmap thirdScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap thirdTile = Bitmap.createBitmap(thirdScaled, 0, 0, thirdScaled.getWidth(), thirdScaled.getHeight(), thirdTileFlip, true);

            Bitmap fourthScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap fourthTile = Bitmap.createBitmap(fourthScaled, 0, 0, fourthScaled.getWidth(), fourthScaled.getHeight(), fourthTileFlip, true);


            resizedfinalBitmap2 = overlay(thirdTile, fourthTile);

            Bitmap firstScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap firstTile = Bitmap.createBitmap(firstScaled, 0, 0, firstScaled.getWidth(), firstScaled.getHeight(), firstTileFlip, true);

            Bitmap secondScaled = Bitmap.createScaledBitmap(finalBitmap1, finalBitmap1.getWidth() / 2, finalBitmap1.getHeight(), true);
            Bitmap secondTile = Bitmap.createBitmap(secondScaled, 0, 0, secondScaled.getWidth(), secondScaled.getHeight(), secondTileFlip, true);

            resizedfinalBitmap1 = overlay(firstTile, secondTile);


        }

        // This picks the drag handler that matches the views made visible above. setUpSideBySide
        // and setUpStacked move the partner image against the finger, while
        // setUpSideBySideTogether, setUpStackedTogether and setUpFourTilesTogether move both
        // images together. An index outside 0..14 rebuilds nothing and installs
        // no handler.
        if (i+1 == 1 || i+1 == 2 || i+1 == 11) {
            // Layouts 1, 2 and 11 drag side by side in opposite directions.
            setUpSideBySide();

        } else if (i+1 == 3 || i+1 == 4 || i+1 == 5 || i+1 == 6 || i+1 == 7 || i+1 == 8 || i+1 == 12) {
            // Layouts 3 to 8 and 12 drag vertically in opposite directions, and this includes the
            // four-tile layouts 5 to 8.
            setUpStacked();

        } else if (i+1 == 9) {
            // Layout 9 drags side by side with both images moving together.
            setUpSideBySideTogether();

        } else if (i+1 == 10) {
            // Layout 10 drags vertically with both images moving together.
            setUpStackedTogether();

        }
        else if (i+1 == 13 || i+1 == 14 || i+1 == 15) {
            // The four-tile layouts 13 to 15 drag vertically with both composites moving together.
            setUpFourTilesTogether();
        }
    }

    /**
     * Flip matrices chosen by setMirror. thirdTileFlip and fourthTileFlip stay null until a
     * four-tile layout sets them, and only four-tile layouts read them.
     */
    private Matrix firstTileFlip;
    private Matrix secondTileFlip;
    private Matrix thirdTileFlip;
    private Matrix fourthTileFlip;

    // Image with Mirror effect
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // Joins two half-width tiles on one bitmap the size of the screen and returns it, or
        // returns null when drawing fails.
        Bitmap bmOverlay = null;
        int size = 0;
        try {
            // The canvas is the full screen, for example 1080 x 1920, while the tiles are 1236
            // high in that case, so rows from 1236 down are not drawn on. The config is taken from
            // the first tile.
            bmOverlay = Bitmap.createBitmap(screenWidthPixels, screenHeightPixels, bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            // -screenWidthPixels/32 uses integer division, so it is -33 on a 1080 width. A
            // 562-wide tile then covers columns -33 to 528, and its first 33 columns fall off the
            // left edge.
            canvas.drawBitmap(bmp1, -screenWidthPixels/32, 0, null);
            // On a 1080 width this gives (int) 528.75 = 528. The second tile overlaps the first by
            // one column, and its part beyond column 1079 is clipped.
            size= (int) (screenWidthPixels/2.04255319);
            canvas.drawBitmap(bmp2, size, 0, null);
            return bmOverlay;
        } catch (Exception e) {
            // On any exception the stack trace is printed, and setMirror receives null.
            e.printStackTrace();
        }
        return null;
    }

    // Apply Effects
    Bitmap applyEffect(int effect,Bitmap source) {
        // Returns a filtered copy of source for effect index 0..13, leaving source untouched. An
        // index with no case returns source itself. If an exception occurs after the copy, the
        // partly processed copy is returned.
        Bitmap filteredBitmap = null;

        try {
            //Create a copy of the large original bitmap and work on it rather than modifying the one passed in
            switch (effect) {
                case 0: // No Effect
                    // Effect 0 is an unchanged mutable copy, so choosing no effect still gives
                    // finalBitmap1 a new bitmap rather than scaledPhoto itself.
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    break;
                case 1: // Gray Scale
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas myCanvas = new Canvas(filteredBitmap);
                    ColorMatrix cmColorMatrix = new ColorMatrix(new float[]{
                            0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                            0.3f, 0.0f, 0.0f, 0.0f, 50.0f,
                            0.0f, 0.0f, 0.0f, 0.0f, 255.0f,
                            0.2f, 0.4f, 0.4f, 0.0f, -30.0f});
                    // With saturation 0, the filter maps every pixel to its grey level.
                    cmColorMatrix.setSaturation(0.0f);

                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cmColorMatrix);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColorFilter(f);
                    // The copy is drawn onto its own canvas through the filter, so each opaque
                    // pixel is replaced by its filtered value.
                    myCanvas.drawBitmap(filteredBitmap, 0, 0, paint);
                    break;

                case 2: // Color matrix tint
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c = new Canvas(filteredBitmap);
                    Paint paint1 = new Paint();
                    // Red is scaled to 80 percent, green is kept, blue becomes the constant 0.5 on
                    // the 0-255 scale, and alpha is kept. A pixel (200, 100, 50) comes out at
                    // about (160, 100, 0).
                    ColorMatrix cm = new ColorMatrix(new float[] {
                            0.8f, 0, 0, 0, 0,
                            0, 1, 0, 0, 0,
                            0, 0, 0, 0, 0.5f,
                            0, 0, 0, 1, 0});

                    paint1.setColorFilter(new ColorMatrixColorFilter(cm));
                    c.drawBitmap(filteredBitmap, new Matrix(), paint1);
                    break;

                case 3: // Gradient overlay
                    // All five stops share one colour, so the overlay is a flat tint.
                    int[] mColors3 = {Color.parseColor("#1924B1"), Color.parseColor("#1924B1"),
                            Color.parseColor("#1924B1"), Color.parseColor("#1924B1"),
                            Color.parseColor("#1924B1")};
                    float[] mPositions0 = {1.0f,1.0f,1.0f,1.0f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c11 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient0 = new LinearGradient(0, 0, 0, c11.getHeight(), mColors3, mPositions0, Shader.TileMode.CLAMP);

                    Paint paint0 = new Paint();
                    paint0.setStyle(Paint.Style.FILL);
                    // A paint alpha of 80 out of 255 lets about 31 percent of the overlay show.
                    // The other overlays use 110, about 43 percent, or 80.
                    paint0.setAlpha(80);
                    paint0.setShader(linearGradient0);
                    c11.drawRect(0, 0, c11.getWidth(), c11.getHeight(), paint0);
                    // The gradient cases return here and skip the System.gc call at the end, which
                    // only the matrix cases reach.
                    return filteredBitmap;

                case 4: // Color matrix tint
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c1 = new Canvas(filteredBitmap);
                    Paint paint2 = new Paint();
                    // Like case 2 without the red scaling: red and green are unchanged and blue is
                    // near 0, so (200, 100, 50) becomes about (200, 100, 0).
                    ColorMatrix cm1 = new ColorMatrix(new float[] {
                            1, 0, 0, 0, 0,
                            0, 1, 0, 0, 0,
                            0, 0, 0, 0, 0.5f,
                            0, 0, 0, 1, 0});

                    paint2.setColorFilter(new ColorMatrixColorFilter(cm1));
                    c1.drawBitmap(filteredBitmap, new Matrix(), paint2);
                    break;

                case 5: // Gradient overlay
                    int[] mColors = {Color.parseColor("#A770EF"), Color.parseColor("#CF8BF3"),
                            Color.parseColor("#FDB99B")};
                    // Stops at 0.2, 0.4 and 0.6 with CLAMP. On a 1236-high bitmap the first colour
                    // fills rows 0 to about 247, and the last colour fills everything from about
                    // row 742 down.
                    float[] mPositions = {0.2f,0.4f,0.6f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c2 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient = new LinearGradient(0, 0, 0, c2.getHeight(), mColors, mPositions, Shader.TileMode.CLAMP);

                    Paint paint3 = new Paint();
                    paint3.setStyle(Paint.Style.FILL);
                    paint3.setAlpha(110);

                    paint3.setShader(linearGradient);
                    c2.drawRect(0, 0, c2.getWidth(), c2.getHeight(), paint3);
                    return filteredBitmap;

                case 6: // Gradient overlay
                    // Some stop colours carry their own alpha, which combines with the paint alpha
                    // of 110.
                    int[] mColors1 = {Color.parseColor("#80FFD900"), Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF0D00"), Color.parseColor("#AD009F"), Color.parseColor("#1924B1")};
                    float[] mPositions1 = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c3 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient1 = new LinearGradient(0, 0, 0, c3.getHeight(), mColors1, mPositions1, Shader.TileMode.CLAMP);

                    Paint paint4 = new Paint();
                    paint4.setStyle(Paint.Style.FILL);
                    paint4.setAlpha(110);

                    paint4.setShader(linearGradient1);
                    c3.drawRect(0, 0, c3.getWidth(), c3.getHeight(), paint4);
                    return filteredBitmap;

                case 7: // Gradient overlay
                    // Five stops in even steps from 0.2 to 1.0. CLAMP holds the first colour over
                    // the top 20 percent of the height.
                    int[] mColor4 = {Color.parseColor("#99b898"), Color.parseColor("#fecea8"),
                            Color.parseColor("#ff847c"),Color.parseColor("#e84a57"), Color.parseColor("#2a363b")};
                    float[] mPositions2 = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c4 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient2 = new LinearGradient(0, 0, 0, c4.getHeight(), mColor4, mPositions2, Shader.TileMode.CLAMP);

                    Paint paint5 = new Paint();
                    paint5.setStyle(Paint.Style.FILL);
                    paint5.setAlpha(110);

                    paint5.setShader(linearGradient2);
                    c4.drawRect(0, 0, c4.getWidth(), c4.getHeight(), paint5);
                    return filteredBitmap;

                case 8: // Gradient overlay
                    int[] mColor5 = {Color.parseColor("#a8e6ce"), Color.parseColor("#dcedc2"),
                            Color.parseColor("#ffd3b5"),Color.parseColor("#ffaaa6"), Color.parseColor("#ff8c94")};
                    float[] mPositions3 = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c5 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient3 = new LinearGradient(0, 0, 0, c5.getHeight(), mColor5, mPositions3, Shader.TileMode.CLAMP);

                    Paint paint6 = new Paint();
                    paint6.setStyle(Paint.Style.FILL);
                    paint6.setAlpha(80);
                    paint6.setShader(linearGradient3);
                    c5.drawRect(0, 0, c5.getWidth(), c5.getHeight(), paint6);
                    return filteredBitmap;

                case 9: // Gradient overlay
                    int[] mColor6 = {Color.parseColor("#1924B1"), Color.parseColor("#80AD009F"),
                            Color.parseColor("#80FF0D00"),Color.parseColor("#80FF5300"), Color.parseColor("#80FFD900")};
                    float[] mPositions4 = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c6 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient4 = new LinearGradient(0, 0, 0, c6.getHeight(), mColor6, mPositions4, Shader.TileMode.CLAMP);

                    Paint paint7 = new Paint();
                    paint7.setStyle(Paint.Style.FILL);
                    paint7.setAlpha(110);

                    paint7.setShader(linearGradient4);
                    c6.drawRect(0, 0, c6.getWidth(), c6.getHeight(), paint7);
                    return filteredBitmap;

                case 10: // Gradient overlay
                    // All five stops share one colour, so this is a flat tint at alpha 110
                    // whatever the positions are.
                    int[] mColor7 = {Color.parseColor("#80FF5300"), Color.parseColor("#80FF5300"),
                            Color.parseColor("#80FF5300"),Color.parseColor("#80FF5300"), Color.parseColor("#80FF5300")};
                    float[] mPositions5 = {0.9f,0.9f,0.0f,0.0f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c7 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient5 = new LinearGradient(0, 0, 0, c7.getHeight(), mColor7, mPositions5, Shader.TileMode.CLAMP);

                    Paint paint8 = new Paint();
                    paint8.setStyle(Paint.Style.FILL);
                    paint8.setAlpha(110);

                    paint8.setShader(linearGradient5);
                    c7.drawRect(0, 0, c7.getWidth(), c7.getHeight(), paint8);
                    return filteredBitmap;

                case 11: // Gradient overlay
                    // One repeated colour again, so the result is a flat tint.
                    int[] mColor8 = {Color.parseColor("#8D99AE"), Color.parseColor("#8D99AE"),
                            Color.parseColor("#8D99AE")};
                    float[] mPositions8 = {0.2f,0.4f,0.6f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c8 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient8 = new LinearGradient(0, 0, 0, c8.getHeight(), mColor8, mPositions8, Shader.TileMode.CLAMP);

                    Paint paint9 = new Paint();
                    paint9.setStyle(Paint.Style.FILL);
                    paint9.setAlpha(110);
                    paint9.setShader(linearGradient8);
                    c8.drawRect(0, 0, c8.getWidth(), c8.getHeight(), paint9);
                    return filteredBitmap;

                case 12: // Gradient overlay
                    // Same colours, positions and alpha as case 5, so the two effects produce the
                    // same image.
                    int[] mColor9 = {Color.parseColor("#A770EF"), Color.parseColor("#CF8BF3"),
                            Color.parseColor("#FDB99B")};
                    float[] mPositions9 = {0.2f,0.4f,0.6f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c9 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient9 = new LinearGradient(0, 0, 0, c9.getHeight(), mColor9, mPositions9, Shader.TileMode.CLAMP);

                    Paint paint10 = new Paint();
                    paint10.setStyle(Paint.Style.FILL);
                    paint10.setAlpha(110);
                    paint10.setShader(linearGradient9);
                    c9.drawRect(0, 0, c9.getWidth(), c9.getHeight(), paint10);
                    return filteredBitmap;

                case 13: // Gradient overlay
                    // The last two stops are equal, so the bottom fifth of the height is a single
                    // colour.
                    int[] mColor10 = {Color.parseColor("#A63D00"), Color.parseColor("#B14C32"),
                            Color.parseColor("#D0673C"), Color.parseColor("#87AD4D"), Color.parseColor("#87AD4D")};
                    float[] mPositions10 = {0.2f,0.4f,0.6f,0.8f,1.0f};
                    filteredBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas c10 = new Canvas(filteredBitmap);
                    LinearGradient linearGradient10 = new LinearGradient(0, 0, 0, c10.getHeight(), mColor10, mPositions10, Shader.TileMode.CLAMP);

                    Paint paint11 = new Paint();
                    paint11.setStyle(Paint.Style.FILL);
                    paint11.setAlpha(80);
                    paint11.setShader(linearGradient10);
                    c10.drawRect(0, 0, c10.getWidth(), c10.getHeight(), paint11);
                    return filteredBitmap;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // System.gc only asks for a collection and changes no result.
        System.gc();
        // filteredBitmap is null here only when no case matched or the copy itself failed, and the
        // caller then gets source.
        return filteredBitmap == null ? source : filteredBitmap;
    }

    /**
     * Makes view2 the only visible icon list. A list that is already visible stays as it is, so
     * tapping the same toolbar button twice does not close it.
     */
    void showOnlyLayout(View view2) {
        LinearLayout[] layouts = new LinearLayout[]{mirrorIconsLayout, shapeIconsLayout, frameIconsLayout, effectIconsLayout};
        for (int i = 0; i < layouts.length; i++) {
            LinearLayout layout = layouts[i];
            // The comparison is by reference. The other lists become INVISIBLE and keep their
            // space in the layout, whereas the save path uses GONE.
            if ((layout != view2) && (layout.getVisibility() == View.VISIBLE)) {
                layout.startAnimation(showAnimation);
                layout.setVisibility(View.INVISIBLE);
            }
        }

        if (view2.getVisibility() != View.VISIBLE) {
            view2.startAnimation(hideAnimation);
            view2.setVisibility(View.VISIBLE);
        }

        // Prints the view to standard output on every call.
        System.out.println("view...."+view2);
    }
}
