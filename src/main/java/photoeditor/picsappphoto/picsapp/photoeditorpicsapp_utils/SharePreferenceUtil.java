/*
 * Static helpers over one private SharedPreferences file. Each call fetches the file by name, and
 * reading a missing key gives false or 0.
 */
package photoeditor.picsappphoto.picsapp.photoeditorpicsapp_utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App flags and the resume counter. Nothing in the app sets the purchase or rated flags, so both
 * read false.
 */
public class SharePreferenceUtil {
    private static final String PREF = "photoeditorpicsapp_pref";
    private static final String PURCHASED = "is_purchased";
    private static final String RATED = "is_rated";
    private static final String COUNTER = "counter";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    public static boolean isPurchased(Context context) {
        return prefs(context).getBoolean(PURCHASED, false);
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    public static int getCounter(Context context) {
        return prefs(context).getInt(COUNTER, 0);
    }

    public static void increateCounter(Context context) {
        // Reads the current value and writes it plus one, e.g. 0 becomes 1. apply updates the
        // in-memory value at once and saves to disk in the background, so an immediate getCounter
        // already sees the new count.
        prefs(context).edit().putInt(COUNTER, getCounter(context) + 1).apply();
    }
}
