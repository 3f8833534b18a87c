/*
 * Lists the images saved in a "Twins Photo Editor" folder on external storage as a two-column
 * grid, and opens a tapped image in GalleryShare2, sometimes after an interstitial ad. onCreate
 * sets up the views and an OfflineAdapter around the shared paths list, then runs ScanSavedImages,
 * whose onPostExecute refills paths through getFromSdcard and refreshes the grid. A tap goes to
 * displayInterstitial, which either shows the ad held in SplashScreen and leaves passActivity to
 * the ad's close callback, or calls passActivity at once. passActivity builds a Uri for the file,
 * grants access to it, and starts GalleryShare2 for a result; a reply that reports a deletion
 * starts a new scan.
 */
package today.live_wallpaper.twins_photo_editor.appgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import today.live_wallpaper.twins_photo_editor.Constants;
import today.live_wallpaper.twins_photo_editor.GalleryShare2;
import today.live_wallpaper.twins_photo_editor.R;
import today.live_wallpaper.twins_photo_editor.RecyclerItemClickListener;
import today.live_wallpaper.twins_photo_editor.SplashScreen;

public class AppGallery extends Activity {

    /**
     * Absolute paths of the listed images. OfflineAdapter is given this same list object, so it is
     * cleared and refilled in place and never replaced, and a tapped grid position indexes it
     * directly.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private ImageView no_images;
    private ProgressBar progress;
    private TextView loading_text;
    private TextView toolbarText1;

    private NetworkInfo netInfo;
    OfflineAdapter adapter;


    /**
     * Each call replaces the interstitial's listener, so when the ad closes only the index from
     * the most recent tap is opened.
     */
    private void displayInterstitial(final int index) {

        if (SplashScreen.interstitial != null) {

            SplashScreen.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Counting the shown ad makes adCount greater than zero, which changes which
                    // branch of the condition below applies to later taps.
                    SplashScreen.adCount++;
                    SplashScreen.mCountDownTimer.start();

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();

                    // The next ad is requested before the image opens, so one can be ready for a
                    // later tap; until it loads, isLoaded is false and taps open the image
                    // directly.
                    SplashScreen.interstitial.loadAd(adRequest);
                    passActivity(index);
                }
            });
        }

        // An ad is shown only before the timer completes while no ad has been shown, or after it
        // completes once at least one has. Otherwise, or with no interstitial object, the image
        // opens at once.
        if ((!SplashScreen.timeCompleted && SplashScreen.adCount == 0) || (SplashScreen.timeCompleted && SplashScreen.adCount > 0)) {

            if (SplashScreen.interstitial == null) {
                passActivity(index);
                return;
            }
            // An ad that has not loaded never blocks the tap; the listener set above stays in
            // place for a later show.
            if (SplashScreen.interstitial.isLoaded()) {
                SplashScreen.interstitial.show();
            } else {
                passActivity(index);
            }
        } else {
            passActivity(index);
        }
    }

    /**
     * index is a grid position and must be a valid index into paths.
     */
    private void passActivity(int index) {
        Intent in = new Intent(this.getApplicationContext(), GalleryShare2.class);
        File file = new File(paths.get(index));
        final Uri uri;
        // Above API 22 a FileProvider content Uri is used, and the authority string must match the
        // provider declared for the app; older versions pass a plain file Uri.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            uri = FileProvider.getUriForFile(this.getApplicationContext(), "today.live_wallpaper.twins_photo_editor.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // Every activity that resolves this intent gets read and write access to the Uri, so the
        // screen that is started can open the file and change it.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(in, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The receiver gets the Uri as a string, a flag that allows deletion, and the raw path;
        // onActivityResult handles the reply.
        in.putExtra("uripath", uri.toString());
        in.putExtra("delete", true);
        in.putExtra("filepath", paths.get(index));
        startActivityForResult(in, 101);
    }

    /**
     * Empties paths, then adds every entry of the folder as an absolute path, in the order
     * listFiles returns, with no filter on file type. A missing, unreadable or empty folder leaves
     * paths empty and shows the no_images view and a toast.
     */
    public void getFromSdcard() {
        paths.removeAll(paths);
        paths.clear();
        File file = new File(Environment.getExternalStorageDirectory(), "/Twins Photo Editor/");

        File[] files = file.listFiles();

        // listFiles returns null when the path is not a readable directory, so the null check has
        // to come before length is read.
        if (file.isDirectory() && files != null && files.length != 0) {
            if (file.isDirectory()) {
                File[] listFile = file.listFiles();
                for (File aListFile : listFile) {
                    paths.add(aListFile.getAbsolutePath());
                }
            }

        } else {
            no_images.setVisibility(View.VISIBLE);
            Toast.makeText(this.getApplicationContext(), "No Saved Images", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 with a true "deleted" extra starts a rescan; any other reply leaves
        // the grid as it is.
        if (resultCode == 101) {
            if (data != null) {
                if (data.getBooleanExtra("deleted", false)) {
                    new ScanSavedImages().execute();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.appgallery);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.device_id))
                .build();
        adView.loadAd(adRequest);

        // The banner is requested in every case but is hidden when Constants.isOnline reports no
        // connection.
        if (!(Constants.isOnline(this.getApplicationContext()))) {
            adView.setVisibility(View.GONE);
        }

        progress = (ProgressBar) findViewById(R.id.progress);
        loading_text = (TextView) findViewById(R.id.loading_text);
        no_images = (ImageView) findViewById(R.id.no_images);
        toolbarText1 = (TextView) findViewById(R.id.toolbarText1);

        toolbarText1.setTypeface(Typeface.createFromAsset(getAssets(), "JosefinSans-Regular.ttf"));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        netInfo = cm.getActiveNetworkInfo();

        // The adapter shares paths, which is still empty here; the scan started at the end of
        // onCreate fills it.
        adapter = new OfflineAdapter(AppGallery.this, paths, true);
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(this.getApplicationContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);

        // The adapter position passed on a tap is also the index into paths.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                displayInterstitial(position);
            }
        }));

        new ScanSavedImages().execute();
    }

    /**
     * onPreExecute shows the spinner and loading text, and doInBackground only prints a log line.
     * onPostExecute then lists the folder on the main thread, hides the spinner and text, and
     * refreshes the grid.
     */
    private class ScanSavedImages extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            System.out.println("aaaa Background");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            paths.clear();
            getFromSdcard();
            progress.setVisibility(View.INVISIBLE);
            loading_text.setVisibility(View.INVISIBLE);
            // This has to come after the refill, because the adapter reads paths directly for its
            // item count and for binding.
            adapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            loading_text.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}
