package today.live_wallpaper.twins_photo_editor.exit;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import today.live_wallpaper.twins_photo_editor.HomeScreenActivity;

/**
 * Downloads the promoted apps in the background. HomeScreenActivity.URL_SERVER serves every app as
 * a JSON array of objects with the HomeScreenActivity.KEY_* fields but the local icon path; the
 * icon link may be relative to that URL. URL_NUMBERS_SERVER serves {"main":[...],"exit":[...]},
 * the positions in that array of the apps for the home screen and for the exit screen. Each chosen
 * icon is saved beside the file that lists it, and the files are written as {"main_ads":[...]}
 * and {"exit_ads":[...]} with the icon's local path; then the listener is told. A failed download
 * writes nothing and tells nobody.
 */
public class AdsFunctionality extends Thread {
    private final ThreadCompleteListener listener;

    /**
     * The files go to external storage, so the context is not needed.
     */
    public AdsFunctionality(Context context, ThreadCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        File storage = Environment.getExternalStorageDirectory();
        try {
            URL server = new URL(HomeScreenActivity.URL_SERVER);
            JSONArray allApps = new JSONArray(new String(download(server), "UTF-8"));
            AdsNumbers numbers = new AdsNumbers();
            numbers.setNumbersString(new String(download(new URL(HomeScreenActivity.URL_NUMBERS_SERVER)), "UTF-8"));
            JSONObject chosen = new JSONObject(numbers.getNumbersString());

            // Everything is fetched before anything is written, so a failure leaves the old files.
            byte[][] mainIcons = downloadIcons(server, allApps, chosen.getJSONArray("main"));
            byte[][] exitIcons = downloadIcons(server, allApps, chosen.getJSONArray("exit"));
            writeAds(allApps, chosen.getJSONArray("main"), mainIcons, new File(storage, ".ExampleAds"), "mainAds.txt", "main_ads");
            writeAds(allApps, chosen.getJSONArray("exit"), exitIcons, new File(storage, ".ExampleDeveloper"), "exitAds.txt", "exit_ads");
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return;
        }
        listener.notifyOfMainThreadComplete();
        listener.notifyOfExitThreadComplete();
    }

    private byte[][] downloadIcons(URL server, JSONArray allApps, JSONArray positions) throws IOException, JSONException {
        byte[][] icons = new byte[positions.length()][];
        for (int i = 0; i < icons.length; i++) {
            String link = allApps.getJSONObject(positions.getInt(i)).getString(HomeScreenActivity.KEY_APP_ICON_LINK);
            icons[i] = download(new URL(server, link));
        }
        return icons;
    }

    private void writeAds(JSONArray allApps, JSONArray positions, byte[][] icons, File folder, String fileName, String arrayName)
            throws IOException, JSONException {
        folder.mkdirs();
        JSONArray ads = new JSONArray();
        for (int i = 0; i < icons.length; i++) {
            File icon = new File(folder, "icon" + i + ".png");
            write(icon, icons[i]);
            JSONObject app = new JSONObject(allApps.getJSONObject(positions.getInt(i)).toString());
            app.put(HomeScreenActivity.KEY_LOCAL_PATH_FOR_APP_ICON, icon.getAbsolutePath());
            ads.put(app);
        }
        write(new File(folder, fileName), new JSONObject().put(arrayName, ads).toString().getBytes("UTF-8"));
    }

    private static byte[] download(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
