package today.live_wallpaper.twins_photo_editor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared by several screens.
 */
public class Constants {
    /**
     * Counts the editor's save requests.
     */
    public static int pos;

    /**
     * True when the device has a connected network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
}
