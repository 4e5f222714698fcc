/*
 * Reacts to package broadcasts: removals are only logged, while an added package is looked up in
 * the table of promoted apps that AdsService fills. For a listed package it marks the row
 * downloaded and saves "1" under DownloadComplete, which stops AdsService from polling and
 * restarting. If this app's activity is then on top, it sends the local broadcast
 * "sendAppInstalled" with the package name and its label.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renvarel.musicplayerforandroid.FiveStar.Database;
import com.renvarel.musicplayerforandroid.Object.Constant;
import com.renvarel.musicplayerforandroid.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    /**
     * Kept from onReceive so sendAppInstalledBroadcast can reach LocalBroadcastManager.
     */
    Context context;

    @Override
    public void onReceive(Context mContext, Intent intent) {

        this.context = mContext;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e("package installed", "no");

        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String appname = null;
            Uri data = intent.getData();
            // The data URI has the package scheme, so for package:com.example.app the
            // scheme-specific part is com.example.app.
            String installedPackageName = data.getEncodedSchemeSpecificPart();

            try {
                // If the package can't be found, the exception is printed and appname stays null,
                // so the broadcast carries null.
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(installedPackageName, 0);
                context.getPackageManager().getApplicationIcon(ai);
                appname = context.getPackageManager().getApplicationLabel(ai).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            Database database = new Database(mContext);
            database.open();
            // Only packages that AdsService stored have a row, so other installs change nothing.
            Cursor c = database.getUniqueRecord(installedPackageName);
            if (c.getCount() > 0) {
                database.open();
                database.updateDownload(installedPackageName, "1");
                database.close();


                // AdsService reads this value before each poll and in onDestroy.
                Utils.saveToUserDefaults(mContext, Constant.DownloadComplete, "1");

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the top task is needed. On newer Android this returns only the caller's own
                // tasks, and none while this app has no task.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (!taskInfo.isEmpty()) {
                    Log.d("current task :", "CURRENT Activity ::"
                            + taskInfo.get(0).topActivity.getClass().getSimpleName());

                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    // The broadcast goes out only while the top activity belongs to this app's own
                    // package.
                    if (componentInfo.getPackageName().equalsIgnoreCase(mContext.getPackageName())) {
                        sendAppInstalled(installedPackageName, appname);

                    }
                }
            }
            c.close();
            database.close();
        }


    }


    private void sendAppInstalled(String packagename, String message) {

        Intent intent = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(intent, packagename, message);
    }

    /**
     * The extra "message" holds the package name and "appname" the label; LocalBroadcastManager
     * delivers it only to receivers registered in this process.
     */
    private void sendAppInstalledBroadcast(Intent intent, String packagename, String message) {
        intent.putExtra("message", packagename);
        intent.putExtra("appname", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
