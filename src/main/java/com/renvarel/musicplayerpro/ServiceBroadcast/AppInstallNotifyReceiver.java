/*
 * Reacts to package install and removal broadcasts. When a newly installed package matches a row
 * that AdsService stored by package name, it marks that row downloaded and saves DownloadComplete
 * as "1", which stops AdsService from polling and restarting. If an activity of this app is at the
 * top of the current task, it also sends a local "sendAppInstalled" broadcast carrying the package
 * name and label. Removals are only logged.
 */
package com.renvarel.musicplayerpro.ServiceBroadcast;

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
import com.renvarel.musicplayerpro.Object.Constant;
import com.renvarel.musicplayerforandroid.Object.Utils;

import java.util.List;

public class AppInstallNotifyReceiver extends BroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept in a field because sendAppInstalledBroadcast needs a Context to reach
        // LocalBroadcastManager.
        this.context = context;
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            Log.e("package installed", "no");
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String appname = null;
            Uri data = intent.getData();
            // The data URI has the form package:<name>, so its scheme-specific part is the bare
            // package name, e.g. package:com.example.app gives com.example.app.
            String installedPackageName = data.getEncodedSchemeSpecificPart();
            try {
                ApplicationInfo app = context.getPackageManager().getApplicationInfo(installedPackageName, 0);
                context.getPackageManager().getApplicationIcon(app);

                appname = context.getPackageManager().getApplicationLabel(app).toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Database database = new Database(context);


            database.open();
            Cursor c = database.getUniqueRecord(installedPackageName);
            // A count above zero means the package was one of the apps stored from the ad list;
            // any other install leaves the database and the flag unchanged.
            if (c.getCount() > 0) {
                database.open();
                database.updateDownload(installedPackageName, "1");
                database.close();


                // A non-empty value here is what AdsService checks, so from now on its timer skips
                // requests and its onDestroy no longer restarts it.
                Utils.saveToUserDefaults(context, Constant.DownloadComplete, "1");

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the topmost task is requested. On newer Android this list is limited to the
                // caller's own tasks, and is empty while this app has none.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                if (!taskInfo.isEmpty()) {
                    Log.d("current task :", "CURRENT Activity ::"
                            + taskInfo.get(0).topActivity.getClass().getSimpleName());

                    ComponentName componentInfo = taskInfo.get(0).topActivity;
                    // The broadcast goes out only when the top activity belongs to this app, so an
                    // open screen can react; otherwise the install is recorded without any notice.
                    if (componentInfo.getPackageName().equalsIgnoreCase(context.getPackageName())) {
                        sendAppInstalled(installedPackageName, appname);
                    }
                }
            }
            // Cursor and database are closed whichever way the count check went.
            c.close();
            database.close();

        }
    }

    /**
     * Sends an AppInstalled related broadcast, optionally putting a String message into it.
     */
    private void sendAppInstalled(String packagename, String message) {
        Intent intent = new Intent("sendAppInstalled");
        sendAppInstalledBroadcast(
                intent,
                packagename,
                message);
    }

    /**
     * Puts the package name and app name into the intent and sends it
     * as a local broadcast.
     */
    private void sendAppInstalledBroadcast(Intent intent, String packagename, String message) {
        // Key names don't follow the parameters: "message" carries the package name and "appname"
        // carries the label that arrived in the parameter named message, and only receivers
        // registered with LocalBroadcastManager in this process for "sendAppInstalled" see it.
        intent.putExtra("message", packagename);
        intent.putExtra("appname", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
