package com.renvarel.musicplayerforandroid.Object;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Service check and duration text for the song rows.
 */
public class UtilFunctions {

    /**
     * True when ActivityManager lists a running service with this class name.
     */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from an hour on. For example, 65000 becomes "1:05"
     * and 3605000 becomes "1:00:05".
     */
    public static String getDuration(long milliseconds) {
        long seconds = (milliseconds / 1000) % 60;
        long minutes = (milliseconds / (1000 * 60)) % 60;
        long hours = milliseconds / (1000 * 60 * 60);
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }
}
