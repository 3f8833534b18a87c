/*
 * Acts as the app's home menu. Each of five icon buttons plays a bounce animation, and only when
 * that animation ends does onAnimationEnd run the chosen action: pick a gallery photo, open the
 * creations gallery, open frame settings, rate the app or share it. A picked photo is decoded at
 * reduced size in onActivityResult, turned upright from its EXIF orientation and kept in the
 * static finalBitmap before the mirror screen opens. The mirror, frame settings and creations
 * screens are opened through displayInterstitial, which may show the interstitial held by
 * SplashScreen first and then calls passActivity with the target stored in click_type. The
 * exception is a storage grant, which opens the creations gallery directly. Storage permission is
 * requested at launch and again before the gallery actions, and permissionval records which action
 * to resume when the grant arrives in onRequestPermissionsResult.
 */
package today.live_wallpaper.twins_photo_editor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import today.live_wallpaper.twins_photo_editor.appgallery.AppGallery;
import today.live_wallpaper.twins_photo_editor.wallpaper.PhotoFrameSettingsActivity;

public class MainLaunchActivity extends Activity implements Animation.AnimationListener {


    /**
     * Request code for the gallery pick; onActivityResult acts only on results carrying it.
     */
    private static final int IMAGE_FROM_GALLERY = 3;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    // Declaration
    LinearLayout frameIconLayout;
    LinearLayout rateIconLayout;
    LinearLayout creationsIconLayout;
    LinearLayout moreIconLayout;
    LinearLayout shareIconLayout;
    private TextView one;
    private TextView three;
    private TextView four;
    private TextView five;
    private TextView six;
    /**
     * Icon images inside the buttons; the bounce plays on these, while the clicks come from the
     * layouts.
     */
    private ImageView one1;
    private ImageView two1;
    private ImageView three1;
    private ImageView four1;
    private ImageView five1;
    /**
     * One instance per button, all loaded from the same bounce resource; separate instances are
     * what let onAnimationEnd tell the buttons apart by identity.
     */
    Animation oneAnimation;
    Animation twoAnimation;
    Animation fourAnimation;
    Animation threeAnimation;
    Animation fiveAnimation;
    private Dialog dialog;
    /**
     * Display size in pixels, read in onCreate and used only to choose the decode target size.
     */
    int screenHeight;
    int screenWidth;
    /**
     * Target for passActivity: 1 creations gallery, 2 frame settings, 3 mirror screen. It is set
     * just before displayInterstitial, and passActivity may read it later from the ad close
     * callback, so the value used is whatever was set last.
     */
    private int click_type;
    /**
     * Action code of the last clicked button, static and so shared across instances;
     * onAnimationEnd falls back to it only when the finished animation matches none of the five.
     */
    static int pendingAction;
    /**
     * Which permission-gated action (1 photo pick, 3 creations gallery) to resume after a grant;
     * it stays 0 until one of those buttons sets it.
     */
    private int permissionval;


    /**
     * Decoded, upright picked photo, held statically after onActivityResult; null when decoding
     * failed.
     */
    public static Bitmap finalBitmap;
    /**
     * Path of the last picked image; set to null before each lookup and left null if the query
     * returns no cursor.
     */
    String imagePath = "";


    /**
     * Returns the sampling factor that brings the longer side near reqDesiredSize, rounded to
     * nearest rather than down. E.g. a 4000x3000 photo with 1000 gives 4000/1000 = 4, while
     * 2500x1600 gives 2.5, which rounds to 3. A longer side under half the target gives 0, which
     * the decoder treats as 1. The options must already hold bounds read with inJustDecodeBounds.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqDesiredSize) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Float, so the division keeps its fraction for the rounding.
        float longerSide;
        if(width>=height)
        {
            longerSide=width;
        }
        else
            longerSide=height;

       return Math.round(longerSide / reqDesiredSize);
    }


    /**
     * Decides whether an ad comes between the tap and the next screen; every path ends in
     * passActivity, either at once or after the ad is closed.
     */
    private void displayInterstitial() {
        if (SplashScreen.interstitial != null) {
            // The listener is replaced on each call, so the one that fires works on this activity.
            // After a close it counts the ad, restarts the shared countdown, starts loading the
            // next ad and only then moves on.
            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();
                    // Loading starts right away so an ad may be ready for the next call; the test
                    // device id comes from resources.
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id)).build();
                    SplashScreen.interstitial.loadAd(adRequest);
                    passActivity();

                }
            });
        }


        // An ad is shown either before the timer completes if none has been shown yet, or after it
        // completes once at least one has; e.g. timeCompleted false with adCount 1 skips the ad.
        if ((!SplashScreen.timeCompleted && SplashScreen.adCount == 0) || (SplashScreen.timeCompleted && SplashScreen.adCount > 0)) {

            // No ad object at all, so go straight on.
            if(SplashScreen.interstitial==null) {
                passActivity();
                return;
            }

            // An ad that is not loaded yet does not keep the user waiting, because passActivity
            // runs at once; when the ad is shown, passActivity runs from onAdClosed instead.
            if (SplashScreen.interstitial.isLoaded()) {
                SplashScreen.interstitial.show();
            } else {
                passActivity();

            }
        } else {
            passActivity();

        }
    }

    /**
     * Maps click_type to the next screen; any other value starts nothing.
     */
    private void passActivity() {
        Intent intentNormal = null;


        switch (click_type) {
            case 1:
                intentNormal = new Intent(this, AppGallery.class);
                break;
            case 2:
                intentNormal = new Intent(this, PhotoFrameSettingsActivity.class);
                break;
            case 3:
                intentNormal = new Intent(this, DisplayMirrorImage.class);
                break;
        }
        if(intentNormal!=null)
        startActivity(intentNormal);



    }

    /**
     * Shows an explanation dialog first only when the system says a rationale is due for read or
     * write storage, and otherwise asks at once. Both paths request read storage, write storage
     * and camera under request code 0, the code onRequestPermissionsResult handles.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            dialog = new Dialog(MainLaunchActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.permissions_dialog);

            final TextView notnow = (TextView) dialog.findViewById(R.id.notnow);
            TextView permission = (TextView) dialog.findViewById(R.id.dialogtext);
            permission.setText("To Get Photos from your device or to Access Camera, allow this app to" + " Access photos and Camera");
            final TextView tvOK = (TextView) dialog.findViewById(R.id.continue1);
            // Declining only shows a message and closes; no request is made, so the pending action
            // is dropped.
            notnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved and captured, please allow storage and Camera permission in app settings, to see images and take photos", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                }
            });

            tvOK.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View view) {
                    // The answer arrives later in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(MainLaunchActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA}, 0);
                    dialog.dismiss();
                }
            });

            dialog.show();


        } else {
            ActivityCompat.requestPermissions(MainLaunchActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
        }
    }


    /**
     * Only a successful gallery pick is handled; a cancel or any other request code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == IMAGE_FROM_GALLERY) {
                Uri selectedImage = data.getData();
                // The picked content URI is resolved to a file path through the DATA column,
                // because the decode and ExifInterface calls below need a path. A picture with no
                // such path opens nothing.
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePath, null, null, null);
                imagePath = null;
                if (cursor != null) {
                    // Reads the first row, whose DATA column holds the path.
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePath[0]);
                    imagePath = cursor.getString(columnIndex);
                    cursor.close();
                }


                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions, so the full-size picture is never held
                // in memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int desireSize;
                // Only an exact 320x480 screen gets the smaller 400-pixel target; every other
                // size, including 480x320, gets 1000.
                if (screenWidth == 320 && screenHeight == 480)
                    desireSize = 400;
                else {
                    desireSize = 1000;

                }
                options.inSampleSize = calculateInSampleSize(options, desireSize);
                options.inJustDecodeBounds = false;
                // The second pass decodes at the computed sampling; null means the file could not
                // be decoded.
                finalBitmap = BitmapFactory.decodeFile(imagePath, options);
                if (finalBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Sorry.. this picture cannot be opened", Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // The EXIF orientation turns the sampled bitmap upright, and a missing tag
                    // reads as normal.
                    ExifInterface ei = new ExifInterface(imagePath);


                    int orientation;
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                    Matrix mat = new Matrix();

                    switch (orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:
                            mat.postRotate(90);
                            // Rotating by 90 swaps width and height, e.g. 1000x750 becomes
                            // 750x1000; the filter flag smooths the result.
                            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), mat, true);

                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:
                            mat.postRotate(180);
                            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), mat, true);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            mat.postRotate(270);
                            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), mat, true);

                            break;

                        default:
                            // Normal and every other orientation value, flips included, get a copy
                            // through the identity matrix, unrotated.
                            finalBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), mat, true);
                            break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }


                // The mirror screen opens after the possible ad.
                click_type=3;

                displayInterstitial();

            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * All five buttons share this listener, so the action comes from the animation that finished,
     * each button having its own. The click only records the action. The work starts after the
     * bounce ends.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        switch (animation == oneAnimation ? 1 : animation == threeAnimation ? 3 : animation == fourAnimation ? 4
                : animation == fiveAnimation ? 5 : animation == twoAnimation ? 6 : pendingAction) {
            // Photo pick: with both storage permissions it tries a picker on external images, then
            // on internal ones, then shows a message. It returns so no permission request follows.
            case 1:
                permissionval = 1;
                if (ActivityCompat.checkSelfPermission(MainLaunchActivity.this, Manifest.permission
                        .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(MainLaunchActivity.this, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                {

                    try {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_FROM_GALLERY);

                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), IMAGE_FROM_GALLERY);

                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();

                        }
                    }
                    return;
                }
                // A missing permission falls out of the switch to requestPermission.
                break;
            case 3:
                permissionval = 3;
                if (ActivityCompat.checkSelfPermission(MainLaunchActivity.this, Manifest.permission
                        .READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(MainLaunchActivity.this, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)

                {
                    // Creations gallery, opened behind the possible ad.
                    click_type=1;
                    displayInterstitial();
                    return;
                }
                break;
            // The more button opens frame settings behind the possible ad, with no permission
            // check.
            case 6:
                click_type=2;
                displayInterstitial();
                return;
            case 4:
                // Opens the app's store listing through a view intent.
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/details?id=today.live_wallpaper.twins_photo_editor");
                Intent goToMarket = new Intent(
                        Intent.ACTION_VIEW).setData(uri);
                startActivity(goToMarket);
                return;
            case 5:
                // Share it
                String share_title_str = getString(R.string.share_title);
                String share_text_str = getString(R.string.share_text_prefix);
                String share_text1_str = getString(R.string.share_text_content);
                // Plain-text share of the prefix plus content strings, with the title as subject,
                // sent through a chooser titled with the activity title.
                Intent sendIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        share_title_str);
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        share_text_str + share_text1_str);
                startActivity(Intent.createChooser(sendIntent, getTitle()));
                return;
            // Unknown codes do nothing.
            default:
                return;
        }

        // Storage permission is missing for the gallery actions
        requestPermission();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal has to come before setContentView, which is why these steps run first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launch);
        frameIconLayout = (LinearLayout) findViewById(R.id.frame_icon);
        rateIconLayout = (LinearLayout) findViewById(R.id.rate_icon);
        creationsIconLayout = (LinearLayout) findViewById(R.id.creations_icon);
        shareIconLayout = (LinearLayout) findViewById(R.id.share_icon);
        moreIconLayout = (LinearLayout) findViewById(R.id.more_icon);

        one1 = (ImageView) findViewById(R.id.one1);
        two1 = (ImageView) findViewById(R.id.two1);
        three1 = (ImageView) findViewById(R.id.three1);
        four1 = (ImageView) findViewById(R.id.four1);
        five1 = (ImageView) findViewById(R.id.five1);

        one = (TextView) findViewById(R.id.one);

        three = (TextView) findViewById(R.id.three);

        four = (TextView) findViewById(R.id.four);

        five = (TextView) findViewById(R.id.five);

        six = (TextView) findViewById(R.id.six);

        // One font from the assets is applied to all five labels.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf");
        one.setTypeface(typeface);

        three.setTypeface(typeface);

        four.setTypeface(typeface);

        five.setTypeface(typeface);

        six.setTypeface(typeface);

        oneAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        // The listener is this activity, so every bounce end lands in onAnimationEnd.
        oneAnimation.setAnimationListener(this);
        twoAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        twoAnimation.setAnimationListener(this);
        fourAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        fourAnimation.setAnimationListener(this);
        threeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        threeAnimation.setAnimationListener(this);
        fiveAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.btn_bounce);
        fiveAnimation.setAnimationListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Pixel size of the default display in its current orientation.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        /* Location of a temporary photo file */
        File f;
        // Temp file location: the external storage root when it is mounted, else the app-private
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            f = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            f = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }




        // Code to check for permissions

        if (ActivityCompat.checkSelfPermission(MainLaunchActivity.this, Manifest.permission
                .READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(MainLaunchActivity.this, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Asks at launch when either storage permission is missing; permissionval is still 0
            // here, so a grant from this request starts nothing.
            requestPermission();

        }

        // Each click only starts its icon's bounce and records the action code; the action itself
        // runs in onAnimationEnd.
        frameIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                one1.startAnimation(oneAnimation);
                pendingAction = 1;

            }
        });

        // Rate app OnClick listener
        rateIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                four1.startAnimation(fourAnimation);
                pendingAction = 4;
            }
        });
        creationsIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                three1.startAnimation(threeAnimation);
                pendingAction = 3;
            }
        });

        // Share App OnClick listener
        shareIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                five1.startAnimation(fiveAnimation);
                pendingAction = 5;
            }
        });
        // The more button uses twoAnimation and code 6, which onAnimationEnd treats as frame
        // settings.
        moreIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                two1.startAnimation(twoAnimation);
                pendingAction = 6;

            }
        });

    }





    /**
     * Handles request code 0 only; other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Only the first two results, read and write storage, are checked; the camera result
            // does not matter here.
            if ((grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // Resumes the action that asked: 1 reopens the picker with the same fallback
                // chain.
                if (permissionval == 1) {
                    try {
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_FROM_GALLERY);

                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI), IMAGE_FROM_GALLERY);

                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "Gallery Activity Not Found", Toast.LENGTH_LONG).show();

                        }

                    }
                }
                else if (permissionval == 3)
                {
                    // This path opens the creations gallery directly, without the interstitial
                    // step.
                    Intent intentDeviceImages = new Intent(this, AppGallery.class);
                    startActivity(intentDeviceImages);
                }
            } else {
                // Either storage permission was denied, so only a message is shown and nothing
                // resumes.
                Toast.makeText(getApplicationContext(), "Sorry.. Images cannot be retrieved, please allow storage permission in app settings, to see images", Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


}
