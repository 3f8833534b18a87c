/*
 * Runs the wallpaper's settings screen: onCreate loads the preference XML and layout, sets a font
 * and a banner ad, and gives four list preferences "prefix: label" summaries. A shared-preference
 * listener, registered in onCreate and removed in onDestroy, keeps those summaries current as
 * values change. The share row opens a plain-text send chooser. Back presses go through
 * displayInterstitial, which may show the interstitial held in SplashScreen's static fields before
 * the screen finishes.
 */
package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import today.live_wallpaper.twins_photo_editor.Constants;
import today.live_wallpaper.twins_photo_editor.R;
import today.live_wallpaper.twins_photo_editor.SplashScreen;

@SuppressLint("InlinedApi")
public class PhotoFrameSettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener,
        Animation.AnimationListener {

    /**
     * These four list preferences are looked up in onCreate by key and are the only ones whose
     * summaries are kept in sync.
     */
    private ListPreference fallingDropPreference;
    private ListPreference fallingDropNumberPreference;
    private ListPreference staticDropNumberPreference;
    private PhotoFramePreference shareToPreference;
    private ListPreference staticDropPreference;

    /**
     * Shows the shared interstitial only in two cases: the timer has not completed and no ad has
     * been shown yet, or the timer has completed after at least one ad. Otherwise, or with no
     * interstitial (the system's wallpaper picker may open this screen before any splash), the
     * screen finishes at once.
     */
    private void displayInterstitial() {
        // Initialize an Advertisement Listener
        if (SplashScreen.interstitial != null) {
            // The listener is set anew on the shared interstitial each time, so closing the ad
            // counts it, restarts the splash countdown, preloads the next ad and then finishes
            // this screen.
            SplashScreen.interstitial
                    .setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            SplashScreen.adCount = SplashScreen.adCount + 1;
                            SplashScreen.mCountDownTimer.start();
                            AdRequest adRequest = new AdRequest.Builder()
                                    .addTestDevice(getString(R.string.device_id))
                                    .build();
                            SplashScreen.interstitial.loadAd(adRequest);
                            passActivity();

                        }

                    });
        }

        // && binds tighter than ||: e.g. timeCompleted false with adCount 0 tries to show an ad,
        // while timeCompleted true with adCount 0 finishes at once.
        if (SplashScreen.timeCompleted == false && SplashScreen.adCount == 0
                || SplashScreen.timeCompleted == true && SplashScreen.adCount > 0) {
            if (SplashScreen.interstitial == null) {
                passActivity();
                return;
            }
            // An ad that is still loading is not waited for; the screen finishes, and the close
            // listener set above stays for a later show.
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
     * Every exit path of displayInterstitial, and the ad-close listener, ends here.
     */
    private void passActivity() {

        finish();
    }

    /**
     * Maps the stored value "0" or "1" to its label; any other value leaves the label empty, so
     * the summary is just the prefix and ": ".
     */
    private void setFallingDropSummary(String string) {
        String summary = "";
        if (string.equals("0")) {
            summary = getString(R.string.drop_selection_1);
        } else if (string.equals("1")) {
            summary = getString(R.string.drop_selection_2);
        }
        fallingDropPreference.setSummary(getString(R.string.drop_selection_summary_prefix)
                + ": " + summary);
    }

    /**
     * Values "25", "10" and "5" give the many, normal and few labels.
     */
    private void setFallingDropNumberSummary(String string) {
        String summary = "";
        if (string.equals("25")) {
            summary = getString(R.string.fallingdrop_number_many);
        } else if (string.equals("10")) {
            summary = getString(R.string.fallingdrop_number_normal);
        } else if (string.equals("5")) {
            summary = getString(R.string.fallingdrop_number_few);
        }
        fallingDropNumberPreference.setSummary(getString(R.string.fallingdrop_number_summary_prefix)
                + ": " + summary);
    }

    /**
     * Values "60", "30" and "15" give the many, normal and few labels.
     */
    private void setStaticDropNumberSummary(String string) {
        String summary = "";
        if (string.equals("60")) {
            summary = getString(R.string.staticdrop_number_many);
        } else if (string.equals("30")) {
            summary = getString(R.string.staticdrop_number_normal);
        } else if (string.equals("15")) {
            summary = getString(R.string.staticdrop_number_few);
        }
        staticDropNumberPreference.setSummary(getString(R.string.staticdrop_number_summary_prefix)
                + ": " + summary);
    }

    /**
     * "0" maps to the third label, "1" to the first and "2" to the second.
     */
    private void setStaticDropSummary(String string) {
        String summary = "";
        if (string.equals("0")) {
            summary = getString(R.string.static_drop_selection_3);
        } else if (string.equals("1")) {
            summary = getString(R.string.static_drop_selection_1);
        } else if (string.equals("2")) {
            summary = getString(R.string.static_drop_selection_2);
        }
        staticDropPreference.setSummary(getString(R.string.static_drop_selection_summary_prefix)
                + ": " + summary);
    }

    /**
     * Sends the subject, and the prefix joined with the content, as plain text through a chooser
     * titled with this activity's title.
     */
    private void shareThisApp() {
        String subject = getString(R.string.share_title);
        String text = getString(R.string.share_text_prefix);
        String text2 = getString(R.string.share_text_content);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text + text2);
        startActivity(Intent.createChooser(sharingIntent, getTitle()));
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Back goes through the interstitial logic instead of finishing directly; the finish happens
     * in passActivity.
     */
    @Override
    public void onBackPressed() {
        displayInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the content view is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        addPreferencesFromResource(R.xml.photoframe_setting);
        setContentView(R.layout.photoframe_main);

        TextView textview = (TextView) findViewById(R.id.textname);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "JosefinSans-Regular.ttf");
        textview.setTypeface(tf);

        // AdView
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);
        // The banner is requested in any case but hidden when the device is offline.
        if (!Constants.isOnline(getApplicationContext()))
            mAdView.setVisibility(View.GONE);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered here and removed in onDestroy; the keys read below must match those checked
        // in onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        this.fallingDropPreference = (ListPreference) findPreference("drop_selection");
        // The defaults "0", "0", "10" and "30" apply when nothing is stored yet, so summaries show
        // even before the first change.
        setFallingDropSummary(sharedPreferences.getString("drop_selection", "0"));
        this.staticDropPreference = (ListPreference) findPreference("static_drop_selection");
        setStaticDropSummary(sharedPreferences.getString("static_drop_selection",
                "0"));
        this.fallingDropNumberPreference = (ListPreference) findPreference("fallingdrop_number");
        setFallingDropNumberSummary(sharedPreferences.getString("fallingdrop_number", "10"));
        this.staticDropNumberPreference = (ListPreference) findPreference("staticdrop_number");
        setStaticDropNumberSummary(sharedPreferences.getString("staticdrop_number", "30"));
        // The share row must be a PhotoFramePreference; its title and icon are set now so they are
        // in place when its onBindView runs.
        this.shareToPreference = (PhotoFramePreference) findPreference("sharing");
        this.shareToPreference.setOnPreferenceClickListener(this);
        this.shareToPreference.title = getResources().getString(R.string.paper_share_to);
        this.shareToPreference.mImage = R.drawable.share_icon;
    }

    @Override
    protected void onDestroy() {
        // Stops change callbacks from reaching this activity once it is gone.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Every key, back included, still goes to the default handling, through which a
                // back press reaches onBackPressed.
                if (event.getRepeatCount() == 0) {
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == shareToPreference) {
            shareThisApp();
        }
        // Returning false leaves the click unconsumed, so the default preference handling still
        // runs.
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (key.equals("drop_selection")) {
            // Reads the new value from the preference itself rather than from sharedPreferences;
            // any other key is ignored.
            setFallingDropSummary(fallingDropPreference.getValue());
        } else if (key.equals("static_drop_selection")) {
            setStaticDropSummary(staticDropPreference.getValue());
        } else if (key.equals("fallingdrop_number")) {
            setFallingDropNumberSummary(fallingDropNumberPreference.getValue());
        } else if (key.equals("staticdrop_number")) {
            setStaticDropNumberSummary(staticDropNumberPreference.getValue());
        }
    }
}
