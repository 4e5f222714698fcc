package com.renvarel.musicplayerforandroid.Object;

import android.content.Context;

/**
 * Reads and writes string values in the Constant.SHARED_PREFS preferences file.
 */
public class Utils {

    public static void saveToUserDefaults(Context context, String key, String value) {
        context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    /**
     * Returns "" when the key was never saved.
     */
    public static String getFromUserDefaults(Context context, String key) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE)
                .getString(key, "");
    }
}
