/*
 * Exit screen with six app tiles, each an icon and a name that opens a store link when tapped,
 * plus back, more-apps and close buttons. onCreate fills the tiles from a JSON file on external
 * storage when the file has content, and from the built-in arrays otherwise, using
 * getSelectedAdsDataFromPhone, getAdsArrayListData and setGridViewContents. It then polls
 * HomeScreenActivity.isExitThreadCompleted on the handler; once that returns true it rereads the
 * file half a second later and binds the tiles again. onDestroy clears the handler's pending
 * posts, which ends the polling.
 */
package today.live_wallpaper.twins_photo_editor.exit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import today.live_wallpaper.twins_photo_editor.HomeScreenActivity;
import today.live_wallpaper.twins_photo_editor.R;

public class ExitActivity1 extends Activity {
    String adsDataString;
    String exitAdsFilePath;
    Handler handler;
    private ArrayList<AdsData> exitAdsDataFromPhoneArrayList;
    /**
     * Pairs one tile's icon and name views. views holds these in imageViewIds order, and that
     * order is the index into the ads list.
     */
    private class MyView {
        ImageView icon;
        TextView name;
    }

    /**
     * Parallel arrays: entry i of each names tile i's icon view and name view, so both must keep
     * the same length and order.
     */
    int[] imageViewIds, nameViewIds;
    ArrayList<MyView> views;
    /**
     * Parallel to appNames: the fallback loop reads appNames[i] for each index of marketLinks, so
     * appNames must be at least as long.
     */
    String[] marketLinks = new String[] {
            "market://details?id=example_developer.textmirrorpip",
            "market://details?id=best.birthdayphotoframe.Greetings",
            "market://details?id=cc.faceprojector.faceprojectorsimulator",
            "market://details?id=alert.flashoncallandsms.flashoncall",
            "market://details?id=today.live_wallpaper.lady_bugs_magic_wallpaper_2015",
            "market://details?id=today.live_wallpaper.ripple_4D_live_wallpaper"
    };
    String[] appNames = new String[] {
            "Text Mirror Pip - Text Art, pictures editer",
            "Birthday - Photo Frames,Greetings,cake with name",
            "Face Projector App",
            "Flash On Call & Sms",
            "Bugs On Screen Live Wallpaper",
            "4D Ripple Live Wallpaper"
    };

    /**
     * Runs before onCreate, so only resource ids, the file path and the handler are set up here;
     * views are looked up later.
     */
    public ExitActivity1() {
        exitAdsFilePath = Environment.getExternalStorageDirectory() + "/.ExampleDeveloper/exitAds.txt";
        handler = new Handler();
        imageViewIds = new int[] {R.id.img1o, R.id.img2o, R.id.img3o, R.id.img4o, R.id.img5o, R.id.img6o};
        nameViewIds = new int[] {R.id.name1o, R.id.name2o, R.id.name3o, R.id.name4o, R.id.name5o, R.id.name6o};
        views = new ArrayList<>();
    }

    /**
     * Expects an object with an "exit_ads" array whose elements carry a name, an icon link, a
     * store link and an int version under the HomeScreenActivity keys; the local icon path is
     * optional. A JSONException anywhere, such as one element missing a required key, stops
     * parsing and returns the entries read so far, and malformed input gives an empty list.
     */
    private ArrayList<AdsData> getAdsArrayListData(String adsDataString) {

        ArrayList<AdsData> adsDataArrayList = new ArrayList<>();

        try {

            JSONObject jObj = new JSONObject(adsDataString);

            if (jObj == JSONObject.NULL) {
                return adsDataArrayList;
            }

            JSONArray jsonArray = jObj.getJSONArray("exit_ads");

            if (jsonArray == null || jsonArray.length() <= 0) {
                return adsDataArrayList;
            }

            int jArraySize = jsonArray.length();

            for (int i = 0; i < jArraySize; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                if (jsonObject == JSONObject.NULL) {
                    continue;
                }

                AdsData adsData = new AdsData();

                adsData.setAppName(jsonObject.getString(HomeScreenActivity.KEY_APP_NAME));
                adsData.setAppIconServerLink(jsonObject.getString(HomeScreenActivity.KEY_APP_ICON_LINK));
                // A missing icon path is caught here on its own, so the entry is still kept, with
                // a null path.
                try {
                    String iconPath = jsonObject.getString(HomeScreenActivity.KEY_LOCAL_PATH_FOR_APP_ICON);

                    if (iconPath != null) {
                        adsData.setPhonePathForAppIcon(iconPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                adsData.setAppPlayStoreLink(jsonObject.getString(HomeScreenActivity.KEY_APP_PLAY_STORE_LINK));

                adsData.setVersionNumber(jsonObject.getInt(HomeScreenActivity.KEY_VERSION_NUMBER));

                adsDataArrayList.add(adsData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return adsDataArrayList;
    }

    /**
     * Binds ad i to tile i for each i below both six and the list size. With three ads, tiles 0 to
     * 2 are bound and tiles 3 to 5 keep their earlier icon, name and listener.
     */
    private void setGridViewContents() {
        MyView nextView;
        for (int i = 0; i < views.size(); i++) {
            nextView = views.get(i);
            if (i >= exitAdsDataFromPhoneArrayList.size()) {
                continue;
            }

            try {
                // A null icon path, as the built-in entries have, makes Uri.parse throw; the
                // exception is ignored, the tile keeps its earlier image, and the name and click
                // handler below are still set.
                Uri uri = Uri.parse(exitAdsDataFromPhoneArrayList.get(i).getPhonePathForAppIcon());
                nextView.icon.setImageURI(uri);
            } catch (Exception e) {

            }

            nextView.name.setText(exitAdsDataFromPhoneArrayList.get(i).getAppName());

            // The listener keeps the entry it was bound with, so a tile that a shorter reload
            // leaves as it was still opens the app it shows.
            final AdsData shownAd = exitAdsDataFromPhoneArrayList.get(i);
            nextView.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A link that no activity can handle makes startActivity throw
                    // ActivityNotFoundException, which is caught and logged.
                    try {
                        Uri uri = Uri.parse(shownAd.getAppPlayStoreLink());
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

    /**
     * Returns the file's lines joined with the line breaks removed, or "" when the file does not
     * exist or cannot be read.
     */
    public String getSelectedAdsDataFromPhone() {

        StringBuilder fileContent = new StringBuilder();

        File file = new File(exitAdsFilePath);

        if (!file.exists()) {
            return fileContent.toString();
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure part-way through throws away what was read, so callers get "" instead
            // of a cut-off JSON string.
            if (fileContent.length() > 0) {
                fileContent.delete(0, fileContent.length());
            }
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return fileContent.toString();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_OK, as the close button does.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_new);

        // A single Animation instance is started on all six icons.
        Animation slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.tilt);

        findViewById(R.id.back_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the caller's result as RESULT_CANCELED,
                // unlike the close button and back.
                finish();
            }
        });

        findViewById(R.id.more_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Developer&hl=en");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        findViewById(R.id.close_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        MyView nextView;
        // The tiles are built in imageViewIds order and must exist before setGridViewContents,
        // which iterates views.
        for (int i = 0; i < imageViewIds.length; i++) {
            nextView = new MyView();
            nextView.icon = (ImageView) findViewById(imageViewIds[i]);
            nextView.name = (TextView) findViewById(nameViewIds[i]);
            nextView.icon.startAnimation(slideUpAnimation);
            views.add(nextView);
        }

        // The fallback branch below adds to this new list; the other branch replaces it.
        exitAdsDataFromPhoneArrayList = new ArrayList<>();
        try {
            adsDataString = getSelectedAdsDataFromPhone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An absent, unreadable or empty file gives "", which picks the six built-in entries; they
        // carry only a name and a store link.
        if (adsDataString == null || adsDataString.length() <= 0) {
            for (int i = 0; i < marketLinks.length; i++) {
                AdsData ad = new AdsData();
                ad.setAppPlayStoreLink(marketLinks[i]);
                ad.setAppName(appNames[i]);
                exitAdsDataFromPhoneArrayList.add(ad);
            }
        } else {
            // A file with content that fails to parse gives an empty list here, and no tile is
            // bound.
            exitAdsDataFromPhoneArrayList = getAdsArrayListData(adsDataString);
        }

        setGridViewContents();

        // poll until the exit-ads thread has finished, then reload the ads from the file
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first check runs at once on the main thread. While the flag is false the
                // same Runnable posts itself again every 2000 ms, so polling continues until the
                // flag turns true or onDestroy clears the handler.
                try {
                    boolean exitThreadCompleted = HomeScreenActivity.isExitThreadCompleted();
                    if (exitThreadCompleted) {
                        // The handler was created on the main thread, so this already runs there,
                        // and runOnUiThread runs the block immediately.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler2 = new Handler();

                                handler2.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike the first load, an empty file here leaves the
                                        // tiles as they are and does not fall back to the built-in
                                        // list.
                                        String adsDataString = null;
                                        try {
                                            adsDataString = getSelectedAdsDataFromPhone();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (adsDataString == null || adsDataString.length() <= 0) {
                                            return;
                                        }

                                        // Replaces the field as a whole, then binds again from
                                        // tile 0.
                                        exitAdsDataFromPhoneArrayList = getAdsArrayListData(adsDataString);

                                        setGridViewContents();
                                    }
                                }, 500);
                            }
                        });
                    } else {
                        handler.postDelayed(this, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Passing null removes every pending Runnable and message on this handler, which stops
            // the two-second polling.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
