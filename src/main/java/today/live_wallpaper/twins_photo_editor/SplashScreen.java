/*
 * Shows a splash layout while an interstitial ad loads. After 1.5 seconds it either shows the ad
 * or opens HomeScreenActivity. The ad objects, a count of closed ads and a 60-second timer are
 * static, so they outlast this activity and stay readable by any code in the process. Closing the
 * ad counts it, starts the timer, loads the next ad and moves on to the home screen. Pressing Home
 * or Recents ends the process.
 */
package today.live_wallpaper.twins_photo_editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity
{
    public static AdRequest adRequest;
    public static InterstitialAd interstitial;
    /**
     * Number of ads closed in this process. Together with timeCompleted, it decides in
     * displayInterstitial whether an ad may show.
     */
    public static int adCount = 0;
    public static boolean timeCompleted = false;
    public static CountDownTimer mCountDownTimer ;
    HomeWatcher homeWatcher;

    @Override
    public void onBackPressed()
    {
        // super is not called, so Back only shows a toast and the splash stays up.
        Toast.makeText(getApplicationContext(), "App is Loading...", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").addTestDevice(getString(R.string.device_id)).build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        interstitial.loadAd(adRequest);

        // Counts 60 seconds in 50 ms ticks. It is started in onAdClosed, and timeCompleted turns
        // true when it finishes.
        mCountDownTimer = new CountDownTimer(60000,50) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            @Override
            public void onFinish() {
                timeCompleted = true;
            }
        };

        homeWatcher = new HomeWatcher(this);

        Handler handler = new Handler();
        // If the ad has not loaded by the 1500 ms mark, displayInterstitial moves on without it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayInterstitial();
            }
        },1500);

        homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

            @Override
            public void onHomePressed() {

                // System.exit ends the whole process, not just this activity.
                System.exit(0);

            }

            @Override
            public void onRecentAppPressed() {

                    System.exit(0);

            }
        });
        homeWatcher.startWatch();

    }

    private void displayInterstitial()
    {

        if (interstitial != null) {
            // The listener is set before the decision below, so if show() runs, navigation happens
            // through onAdClosed.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adCount++;
                    mCountDownTimer.start();
                    AdRequest request = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    interstitial.loadAd(request);
                    passActivity();
                }
            });
        }
        // An ad may show on the first pass (no ad closed yet, timer not finished) or, after at
        // least one close, once the 60 s timer has finished. For example, adCount 1 with the timer
        // still running fails both tests and goes straight to passActivity.
        if ((!timeCompleted && adCount==0) || (timeCompleted && adCount>0))
        {
            if(interstitial == null)
            {
                // With no ad object, the method returns without navigating.
                return;
            }
            else if (interstitial.isLoaded())
            {
                interstitial.show();
            }
            else
            {
                passActivity();
            }

        }
        else
        {
            passActivity();
        }
    }

    private void passActivity()
    {
        final Intent i = new Intent(getApplicationContext(), HomeScreenActivity.class);
        startActivity(i);
        // finish() removes the splash from the back stack, so Back from the home screen does not
        // return here. The transition override applies to this switch.
        SplashScreen.this.finish();
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }
}
