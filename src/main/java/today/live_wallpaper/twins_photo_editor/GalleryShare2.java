/*
 * Shows one image chosen elsewhere and sends it to a share target or to the live wallpaper.
 * onCreate reads the "uripath" extra into imageUri and decodes it into the static photoshare, then
 * wires seven buttons that each set shareMode and call shareBitmap. The intent-based targets use
 * imageUri, while the wallpaper target uses photoshare. An optional delete button removes the file
 * in the "filepath" extra and reports back through setResult. Pressing back goes through
 * displayInterstitial, which closes the screen at once or after an interstitial ad held by
 * SplashScreen is dismissed.
 */
package today.live_wallpaper.twins_photo_editor;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Shows the image passed in the "uripath" extra and offers share targets. Each button sets
 * shareMode and calls shareBitmap, so shareMode only tells which button was pressed last.
 */
public class GalleryShare2 extends Activity {

    /**
     * Selector read by shareBitmap: 1 Twitter, 2 Instagram, 3 WhatsApp, 4 any app, 5 email, 6 live
     * wallpaper, 7 Facebook.
     */
    int shareMode;
    ImageView imageView;
    TextView nameText;
    /**
     * Static, so it outlives this activity and keeps the last decoded image, or none after a failed
     * decode. The wallpaper branch hands it on to PhotoFrameService.
     */
    public static Bitmap photoshare;
    /**
     * Parsed from the "uripath" extra in onCreate, and stays null when that extra is missing.
     */
    Uri imageUri;

    /**
     * Returns true only when getPackageInfo finds the package; an uninstalled package raises
     * NameNotFoundException, which maps to false.
     */
    private boolean appInstalledOrNot(String packageCheck) {
        boolean app_installed = false;
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageCheck, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Decides whether to show the shared interstitial before closing. The listener is installed
     * first, so closing the ad counts it, restarts SplashScreen's countdown, preloads the next ad
     * and then finishes. The ad is shown when no ad has been shown and the timer has not
     * completed, or when the timer has completed and at least one ad was shown. Otherwise, or if
     * no ad is loaded, the screen finishes at once. Example: after one ad adCount is 1, so while
     * timeCompleted is false the next back press finishes without an ad.
     */
    private void displayInterstitial() {
        if (SplashScreen.interstitial != null) {
            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();

                    AdRequest adRequest1 = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    SplashScreen.interstitial.loadAd(adRequest1);
                    passActivity();
                }
            });
        }
        if ((!SplashScreen.timeCompleted && SplashScreen.adCount == 0)
                || (SplashScreen.timeCompleted && SplashScreen.adCount > 0)) {
            if (SplashScreen.interstitial != null) {
                if (SplashScreen.interstitial.isLoaded()) {
                    SplashScreen.interstitial.show();
                } else {
                    passActivity();
                }
            } else {
                passActivity();
            }
        } else {
            passActivity();
        }
    }

    /**
     * Single exit point for the back path, reached directly or from onAdClosed.
     */
    private void passActivity() {
        finish();
    }

    /**
     * Branches on shareMode. The app-specific targets first check installation, so a missing app
     * yields a toast instead of a failed launch. Each launch is wrapped, so a failing
     * startActivity shows a toast rather than ending the activity.
     */
    public void shareBitmap() {
        switch (shareMode) {
            case 1:
                boolean installed1 = appInstalledOrNot("com.twitter.android");
                if (installed1) {
                    try {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.setType("image/jpeg");
                        share.setPackage("com.twitter.android");
                        // Unlike Instagram, WhatsApp and Facebook, Twitter goes through a chooser,
                        // which is limited to that package's matching activities by setPackage.
                        startActivity(Intent.createChooser(share, "Share Image"));
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),"Internal Error",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Each app-specific branch uses a long toast for a missing app and a short one
                    // for a launch failure.
                    Toast.makeText(getApplicationContext(),"Twitter is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                boolean installed = appInstalledOrNot("com.instagram.android");
                if (installed) {
                    try {
                        Intent share1 = new Intent(Intent.ACTION_SEND);
                        share1.setType("image/*");
                        share1.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share1.setPackage("com.instagram.android");
                        startActivity(share1);
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),"Internal Error",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Instagram is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 3:
                boolean installed2 = appInstalledOrNot("com.whatsapp");
                if (installed2) {
                    try {
                        Intent share2 = new Intent(Intent.ACTION_SEND);
                        share2.setPackage("com.whatsapp");
                        share2.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share2.setType("image/jpeg");
                        // Lets WhatsApp read the content URI in imageUri while its receiving
                        // activity runs.
                        share2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(share2);
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),"Internal Error",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"WhatsApp is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // Passes empty EXTRA_TEXT, so only the image stream goes to whichever app the user
                // picks.
                share("image/*", "");
                break;

            case 5:
            /* Create the Intent */
                try {
                    final Intent emailIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    // The apps found by queryIntentActivities below are exactly those that resolve
                    // ACTION_SEND with this "plain/text" type.
                    emailIntent.setType("plain/text");
            /* Let every app that can handle the intent access the image */
                    PackageManager pm1 = getPackageManager();
                    // Grants read and write on imageUri to every package that can handle the email
                    // intent before the chooser opens, so whichever app the user picks can already
                    // open the image.
                    List<ResolveInfo> appsList = pm1.queryIntentActivities(
                            emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo ri : appsList) {
                        String packageName = ri.activityInfo.packageName;
                        grantUriPermission(packageName, imageUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    // Only the stream extra is guarded; without an image the chooser still opens,
                    // with no attachment.
                    if (imageUri != null) {
                        emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    }
                    // Any Throwable from the grants or the chooser is caught below and shown in a
                    // toast with its text, rather than ending the activity.
                    startActivity(Intent.createChooser(emailIntent,
                            "Sending email..."));

                } catch (Throwable t) {
                    Toast.makeText(
                            getApplicationContext(),
                            "Request failed try again: " + t.toString(),
                            Toast.LENGTH_LONG).show();
                }
                break;
            case 6:
                // Uses the decoded static bitmap, not imageUri. If photoshare is null, getWidth
                // throws NullPointerException, the catch prints it, and PhotoFrameService.bgBitmap
                // keeps its earlier value.
                Bitmap wallpaper = photoshare;
                try {
                    // Draws photoshare onto a new ARGB_8888 bitmap of the same size; the
                    // assignment below passes photoshare itself to the service.
                    Bitmap bMapScaled = Bitmap.createBitmap(
                            wallpaper.getWidth(), wallpaper.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bMapScaled);
                    BitmapDrawable background = new BitmapDrawable(wallpaper);
                    background.setBounds(0, 0, wallpaper.getWidth(), wallpaper.getHeight());
                    background.draw(canvas);
                    PhotoFrameService.bgBitmap = photoshare;
                } catch (Exception exception) {
                    System.out.println("sssss.....55555 " + exception);
                }

                try {
                    Intent mIntent = new Intent();
                    // Above Ice Cream Sandwich MR1 the system preview can open PhotoFrameService
                    // directly by component. Older releases only have the general live wallpaper
                    // chooser, so a custom toast built from R.layout.my_toast is shown before it
                    // opens.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        // Builds the component from the service class's own package and canonical
                        // name, so it follows the class if the class is moved.
                        String packageName = PhotoFrameService.class.getPackage()
                                .getName();
                        String className = PhotoFrameService.class
                                .getCanonicalName();

                        mIntent.setAction(
                                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                        mIntent.putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(packageName, className));
                    } else {
                        mIntent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);


                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.my_toast,
                                (ViewGroup) findViewById(R.id.custom_toast_layout));
                        Toast toast = new Toast(getApplicationContext());
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setView(layout);
                        toast.show();
                    }
                    startActivity(mIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Exp " + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case 7:

                // Facebook launch failures show "Facebook Not Updated" instead of the generic
                // error text used by the other apps.
                boolean installed3 = appInstalledOrNot("com.facebook.katana");

                if (installed3) {

                    try {
                        Intent share3 = new Intent(Intent.ACTION_SEND);
                        share3.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share3.setType("image/jpeg");
                        share3.setPackage("com.facebook.katana");
                        startActivity(share3);
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),
                                "Facebook Not Updated",
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(),"Facebook is not currently installed on your phone",
                            Toast.LENGTH_LONG).show();
                }

        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; displayInterstitial finishes the activity either at once or
        // when the ad is closed.
        displayInterstitial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two steps have to stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_new_gallery2);
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.device_id)).build();
        // The ad is requested even offline; being offline only hides the view.
        mAdView.loadAd(adRequest);
        boolean checkOnline = Constants
                .isOnline(getApplicationContext());
        if (!checkOnline) {
            mAdView.setVisibility(View.GONE);
        }

        nameText = (TextView) findViewById(R.id.textname);
        AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.btn_bounce);

        // One string feeds both the URI for the intents and the bitmap decode. Without it, the
        // view keeps its layout image and photoshare keeps the bitmap from an earlier screen,
        // which the wallpaper branch would then use.
        String fileuriPath = getIntent().getStringExtra("uripath");
        imageUri = fileuriPath != null ? Uri.parse(fileuriPath) : null;
        imageView = (ImageView) findViewById(R.id.pager);
        Typeface typeFace = Typeface.createFromAsset(getAssets(),
                "JosefinSans-Regular.ttf");
        nameText.setTypeface(typeFace);

        // On IOException photoshare is emptied, so neither the view nor the wallpaper gets an
        // earlier image.
        if (fileuriPath != null) {
            try {
                photoshare = MediaStore.Images.Media.getBitmap(
                        this.getContentResolver(), imageUri);

            } catch (IOException e) {
                e.printStackTrace();
                photoshare = null;
            }
            // Reached after either outcome, so a failed decode clears any image the view held.
            imageView.setImageBitmap(photoshare);
        }

        // "delete" defaults to false, which hides the icon; INVISIBLE keeps its layout space.
        boolean show = getIntent().getBooleanExtra("delete", false);
        ImageView deleteIcon = (ImageView) findViewById(R.id.ic_delete);

        if (!show) {
            deleteIcon.setVisibility(View.INVISIBLE);
        }

        deleteIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Full-screen themed dialog with a transparent window background, so
                // delete_dialog's own layout supplies the look.
                final Dialog dialog = new Dialog(GalleryShare2.this,
                        android.R.style.Theme_Black_NoTitleBar_Fullscreen);

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.delete_dialog);
                dialog.show();
                View btnYes = dialog.findViewById(R.id.btn_yes);
                btnYes.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Deletes the file named by the "filepath" extra. Only when that file
                        // was deleted does the caller get result code 101 with "deleted" set to
                        // true, and this screen closes. Either way the dialog is dismissed.
                        final String filepath = getIntent().getStringExtra("filepath");
                        final File f = new File(filepath);
                        if (f.delete()) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("deleted", true);
                            setResult(101, resultIntent);

                            finish();
                        }
                        dialog.dismiss();
                    }
                });
                View btnNo = dialog.findViewById(R.id.btn_no);
                btnNo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        LinearLayout twitter = (LinearLayout) findViewById(R.id.twitter_layout);
        LinearLayout instagram = (LinearLayout) findViewById(R.id.instagram_layout);
        LinearLayout whatsapp = (LinearLayout) findViewById(R.id.whatsapp_layout);
        LinearLayout mail = (LinearLayout) findViewById(R.id.mail_layout);
        LinearLayout facebook = (LinearLayout) findViewById(R.id.facebook_layout);
        LinearLayout others = (LinearLayout) findViewById(R.id.more_layout);
        LinearLayout setwall = (LinearLayout) findViewById(R.id.setwall_layout);

        // One Animation instance is started on all seven buttons, so they bounce in step.
        final Animation shareBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.share_bounce);
        twitter.startAnimation(shareBounce);
        instagram.startAnimation(shareBounce);
        whatsapp.startAnimation(shareBounce);
        facebook.startAnimation(shareBounce);
        mail.startAnimation(shareBounce);
        others.startAnimation(shareBounce);
        setwall.startAnimation(shareBounce);

        // Each listener sets shareMode before calling shareBitmap; the value stays until the next
        // press.
        twitter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 1;
                shareBitmap();
            }
        });

        instagram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 2;
                shareBitmap();
            }
        });

        whatsapp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 3;
                shareBitmap();
            }
        });

        mail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 5;
                shareBitmap();
            }
        });

        facebook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 7;
                shareBitmap();
            }
        });
        others.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 4;
                shareBitmap();
            }
        });
        setwall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMode = 6;
                shareBitmap();
            }
        });
    }

    /**
     * Only defers to the superclass; photoshare, being static, is not cleared when the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a generic ACTION_SEND with the given MIME type, imageUri as the stream and extraText
     * as the text. It lets the user pick from every matching app through a chooser titled "Share
     * to".
     */
    public void share(String type, String extraText) {

        // give user opportunity to choose between various sharing
        // apps/activities
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType(type);

        share.putExtra(Intent.EXTRA_STREAM,imageUri);
        share.putExtra(Intent.EXTRA_TEXT, extraText);


        startActivity(Intent.createChooser(share, "Share to"));

    }
}
