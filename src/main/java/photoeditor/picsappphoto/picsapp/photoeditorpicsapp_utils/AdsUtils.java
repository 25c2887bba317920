/*
 * Reports whether an active network exists and is connected, using the older NetworkInfo API; with
 * no active network it returns false.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdsUtils {
    public static boolean isNetworkAvailabel(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
