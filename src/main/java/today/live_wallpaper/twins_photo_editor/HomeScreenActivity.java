/*
 * Runs the home screen: a pulsing start button that plays a bounce and then opens the main launch
 * activity, plus a six-slot grid of promoted apps whose icons open store pages. In onCreate the
 * grid is filled from a JSON file on external storage when storage permission allows reading it,
 * and otherwise from the built-in name and link arrays. When a network is available, an
 * AdsFunctionality is started, either at once or after the storage permission prompt succeeds. Its
 * main-complete callback re-reads the same file after a short delay and refills the grid. Back
 * press opens an exit screen for a result and finishes this activity when that screen returns OK.
 */
package today.live_wallpaper.twins_photo_editor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import today.live_wallpaper.twins_photo_editor.exit.AdsData;
import today.live_wallpaper.twins_photo_editor.exit.AdsFunctionality;
import today.live_wallpaper.twins_photo_editor.exit.ExitActivity1;
import today.live_wallpaper.twins_photo_editor.exit.ThreadCompleteListener;

public class HomeScreenActivity extends Activity {

    /**
     * Entries shown in the grid, where index i fills grid slot i. It is replaced wholesale, never
     * edited in place, whenever a new file read parses successfully.
     */
    ArrayList<AdsData> adsList;
    DisplayMetrics displayMetrics;
    int screenWidth;
    int screenHeight;
    private Animation anim1;
    /**
     * JSON source that is read both at startup and again after the ads callback fires. Reading it
     * needs a storage permission.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.ExampleAds/mainAds.txt";
    /**
     * Parallel with textViewIds: slot i pairs imageViewIds[i] with textViewIds[i], so both arrays
     * must keep the same length and order.
     */
    int[] imageViewIds = new int[]{R.id.iapp1, R.id.iapp2, R.id.iapp3, R.id.iapp4, R.id.iapp5, R.id.iapp6};
    int[] textViewIds = new int[]{R.id.app1n, R.id.app2n, R.id.app3n, R.id.app4n, R.id.app5n, R.id.app6n};
    Dialog permissionDialog;
    /**
     * Parallel with appNames: the fallback loop indexes both arrays with the same i over
     * appNames.length, so this array must be at least as long.
     */
    String[] playStoreLinks = new String[]{
            "market://details?id=com.example_hairstylephotoeditor",
            "market://details?id=best.birthdayphotoframe.Greetings",
            "market://details?id=com.example_photoeditor",
            "market://details?id=com.example_phototextcollage",
            "market://details?id=com.example_nameartcreator",
            "market://details?id=today.live_wallpaper.twins_photo_editor"
    };
    String[] appNames = new String[]{
            "Smart Hair Style-Photo Editor",
            "Birthday - Photo Frames,Greetings,cake with name",
            "Photo Decorator Editor",
            "Photo Text Photo Collage",
            "Name Art Creator",
            "Twins Photo Editor"};
    String adsJson;
    ThreadCompleteListener completeListener;
    /**
     * Static, so the flag outlives this activity instance and can be read through
     * isExitThreadCompleted without a reference to it. Only the listener sets it, and nothing
     * shown resets it.
     */
    static boolean exitThreadCompleted;
    AdsFunctionality adsFunctionality;

    public static String URL_SERVER = "https://storage.googleapis.com/exampleads.appspot.com/exampleAds/allapps_example.txt";
    public static String URL_NUMBERS_SERVER = "https://storage.googleapis.com/exampleads.appspot.com/exampleAds/main_exit_numbers_example.txt";
    public static String KEY_APP_PLAY_STORE_LINK = "app_play_store_link_curve";
    public static String KEY_APP_NAME = "app_name_curve";
    public static String KEY_VERSION_NUMBER = "version_number_curve";
    public static String KEY_APP_ICON_LINK = "app_icon_link_curve";
    public static String KEY_LOCAL_PATH_FOR_APP_ICON = "local_path_for_app_icon_curve";

    /**
     * Turns file text shaped like {"main_ads":[{...},...]} into AdsData entries. Name, icon link,
     * store link and version are required keys, and the local icon path is optional. A missing
     * required key throws JSONException, which the outer catch absorbs, so the list holds only the
     * entries parsed before the bad one. Invalid JSON or a missing "main_ads" array gives an empty
     * list.
     */
    private ArrayList<AdsData> getAdsArrayListData(String mainData) {

        ArrayList<AdsData> adsDatas = new ArrayList<>();
        AdsData adsData;

        try {
            JSONObject jsonObject = new JSONObject(mainData);
            if (jsonObject != JSONObject.NULL) {
                JSONArray jsonArray = jsonObject.getJSONArray("main_ads");
                if (jsonArray != null && jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != JSONObject.NULL) {
                            adsData = new AdsData();
                            adsData.setAppName(jsonObject.getString(KEY_APP_NAME));
                            adsData.setAppIconServerLink(jsonObject.getString(KEY_APP_ICON_LINK));

                            // Nested try so that an entry without a local icon path is still kept,
                            // with its phone path left unset, instead of aborting the whole parse.
                            try {
                                String localAppIconLink = jsonObject.getString(KEY_LOCAL_PATH_FOR_APP_ICON);
                                if (localAppIconLink != null) {
                                    adsData.setPhonePathForAppIcon(localAppIconLink);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adsData.setAppPlayStoreLink(jsonObject.getString(KEY_APP_PLAY_STORE_LINK));
                            adsData.setVersionNumber(jsonObject.getInt(KEY_VERSION_NUMBER));

                            adsDatas.add(adsData);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adsDatas;
    }

    public static boolean isExitThreadCompleted() {
        return exitThreadCompleted;
    }

    /**
     * Checks only that some active network reports itself connected. The caller uses this to
     * decide whether to start the ads fetch at all.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestPermission() {

        // If the system says a rationale should be shown for either permission, a custom dialog
        // explains the need first. "Not now" just dismisses it without asking. On the first
        // request, or after a permanent denial, the else branch asks the system directly. Both
        // paths use request code 0, which onRequestPermissionsResult matches.
        if (ActivityCompat.shouldShowRequestPermissionRationale(HomeScreenActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || (ActivityCompat.shouldShowRequestPermissionRationale(HomeScreenActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

            permissionDialog = new Dialog(HomeScreenActivity.this);
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            permissionDialog.setContentView(R.layout.permissions_dialog);
            TextView noTV = (TextView) permissionDialog.findViewById(R.id.notnow);
            final TextView descriptionTV = (TextView) permissionDialog.findViewById(R.id.dialogtext);
            descriptionTV.setText("To Save images and get Photos on your device, allow TextMirror to Access photos");
            TextView yesTV = (TextView) permissionDialog.findViewById(R.id.continue1);

            noTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    permissionDialog.dismiss();
                }
            });

            yesTV.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {

                    // Requests both storage permissions together, because
                    // onRequestPermissionsResult starts the ads fetch only when both results come
                    // back granted.
                    ActivityCompat.requestPermissions(HomeScreenActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                    permissionDialog.dismiss();
                }
            });
            permissionDialog.show();

        } else {
            ActivityCompat.requestPermissions(HomeScreenActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    ArrayList<MyView> gridViews = new ArrayList<>();

    /**
     * Fills only the slots that have a matching entry. If adsList has 4 entries, slots 4 and 5
     * keep whatever they already showed. Calling it again replaces each filled slot's click
     * listener.
     */
    private void setGridViewContents() {
        MyView myView;
        for (int i = 0; i < gridViews.size(); i++) {
            myView = gridViews.get(i);
            if (i < adsList.size()) {
                // Fallback entries have no local icon path, so errors from parsing or setting the
                // icon are swallowed here. The title and click handler below are still set.
                try {
                    Uri uri = Uri.parse(adsList.get(i).getPhonePathForAppIcon());
                    myView.imageView.setImageURI(uri);
                } catch (Exception e) {
                }
                myView.titleView.setText(adsList.get(i).getAppName());
                // Copied into a final local so the listener opens the entry that was at this index
                // when clicked, which means it reads the current adsList at click time.
                final int index = i;
                myView.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            Uri uri = Uri.parse(adsList.get(index).getAppPlayStoreLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Joins all lines with no separators, which is harmless for JSON. Returns an empty string when
     * the file is absent.
     */
    public String getSelectedAdsDataFromPhone() {
        StringBuilder text = new StringBuilder();

        File file = new File(adsFilePath);

        if (file.exists()) {
            BufferedReader br = null;

            try {
                br = new BufferedReader(new FileReader(file));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Discards a partial read on failure, so the caller sees an empty string and
                // treats it as "no data" instead of parsing truncated JSON.
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                try {
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return text.toString();
    }

    public void loadPromotedApps() {
        // Must run before setGridViewContents, which walks gridViews. Each call to this method
        // appends another six holders, so it is only called once, from onCreate.
        for (int i = 0; i < imageViewIds.length; i++) {
            MyView view = new MyView();
            view.imageView = (ImageView) findViewById(imageViewIds[i]);
            view.titleView = (TextView) findViewById(textViewIds[i]);
            gridViews.add(view);
        }

        adsList = new ArrayList<>();

        // Either storage permission is taken as enough to try the read. A read failure is caught
        // and leaves adsJson unchanged.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                adsJson = getSelectedAdsDataFromPhone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Non-empty file text is used even if it parses to nothing, in which case the grid stays
        // unfilled. Only absent or empty text falls back to the built-in six apps.
        if (adsJson != null && adsJson.length() > 0) {
            adsList = getAdsArrayListData(adsJson);
        } else {
            for (int i = 0; i < appNames.length; i++) {
                AdsData adsData = new AdsData();
                adsData.setAppName(appNames[i]);
                adsData.setAppPlayStoreLink(playStoreLinks[i]);
                adsList.add(adsData);
            }
        }

        setGridViewContents();

        if (isNetworkAvailable()) {

            // Built before the permission check so that it exists when onRequestPermissionsResult
            // later starts AdsFunctionality with it.
            completeListener = new ThreadCompleteListener() {

                @Override
                public void notifyOfExitThreadComplete() {
                    exitThreadCompleted = true;
                }

                @Override
                public void notifyOfMainThreadComplete() {
                    // The callback may arrive off the UI thread. runOnUiThread makes sure the
                    // Handler is created on the main looper and the views are touched only there.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Waits 500 ms and then re-reads the file. The grid is refreshed only
                            // when the new text is non-empty, so a failed read keeps the current
                            // contents.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String adsJSONData = null;
                                    try {
                                        adsJSONData = getSelectedAdsDataFromPhone();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (adsJSONData != null && adsJSONData.length() > 0) {
                                        adsList = getAdsArrayListData(adsJSONData);
                                        setGridViewContents();
                                    }
                                }
                            }, 500);
                        }
                    });
                }
            };

            // With permission already granted the fetch starts at once. Otherwise it is deferred
            // until the user grants both permissions in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                adsFunctionality = new AdsFunctionality(getApplicationContext(), completeListener);
                adsFunctionality.start();
            } else {
                requestPermission();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 222 matches the code used in onBackPressed. Only an OK result from the exit screen
        // closes the home screen, while any other result leaves it open.
        if (requestCode == 222) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back never finishes this activity directly.
        Intent intent1 = new Intent(getApplicationContext(), ExitActivity1.class);
        startActivityForResult(intent1, 222);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this and the fullscreen flag
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_screen);
        // Starts Crashlytics crash reporting through Fabric for this app.
        Fabric.with(this, new Crashlytics());
        LinearLayout startMain = (LinearLayout) findViewById(R.id.start_main);
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
        startMain.startAnimation(pulse);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        anim1 = AnimationUtils.loadAnimation(this, R.anim.btn_bounce);
        // The main launch activity opens only when the bounce ends, so a tap always plays the full
        // animation first.
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(getApplicationContext(), MainLaunchActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        startMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View linearLayout = findViewById(R.id.sss);
                linearLayout.startAnimation(anim1);
            }
        });
        // Scales the title text to the screen width with integer division: a 1080-pixel-wide
        // screen gives 1080 / 65 = 16, and 720 gives 11. setTextSize treats the value as scaled
        // pixels.
        for (int i = 0; i < textViewIds.length; i++) {
            ((TextView) findViewById(textViewIds[i])).setTextSize(screenWidth / 65);
        }
        loadPromotedApps();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 0 is the storage request made in requestPermission. The ads fetch starts
        // only when exactly two results come back and both are granted.
        if (requestCode == 0) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                adsFunctionality = new AdsFunctionality(getApplicationContext(), completeListener);
                adsFunctionality.start();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Holds one grid slot's icon and title views, looked up once in loadPromotedApps.
     */
    private class MyView {
        ImageView imageView;
        TextView titleView;
    }
}
