/*
 * Feeds package-added intents to AppInstallNotifyReceiver, and to a same-named receiver from the
 * musicplayerpro package, while faking which app's task is in front. Seeded Database rows decide
 * which packages are known. Each step checks the row's download column, the downloadcomplete user
 * default and the messages heard on "sendAppInstalled". All steps share that state, so their order
 * matters.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.renvarel.musicplayerforandroid.FiveStar.Database;
import com.renvarel.musicplayerforandroid.Object.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInstallNotifyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String packageName, String frontPackage) {
        install(new AppInstallNotifyReceiver(), packageName, frontPackage);
    }

    /**
     * Runs one installation: it sets the running-task list the receiver can query, hands the
     * intent straight to onReceive, then drains the main looper.
     */
    private void install(BroadcastReceiver receiver, String packageName, String frontPackage) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // A null front package leaves the task list empty, meaning no task is visible at all;
        // otherwise one task is listed whose top activity lies in frontPackage.
        if (frontPackage != null) {
            tasks.add(new ActivityManager.RunningTaskInfo());
            tasks.get(0).topActivity = new ComponentName(frontPackage, frontPackage + ".Activity.MainActivity");
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
        // Robolectric registers manifest receivers without their data scheme, so none would match.
        receiver.onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // LocalBroadcastManager delivers through a handler on the main looper, so without this
        // idle the told list would still be empty when it is checked.
        shadowOf(app.getMainLooper()).idle();
    }

    /**
     * Reads the download column of the package's row through a fresh Database, closing both the
     * cursor and the database before returning the string.
     */
    private String download(String packageName) {
        Database db = new Database(app).open();
        Cursor row = db.getUniqueRecord(packageName);
        String download = row.getString(row.getColumnIndexOrThrow("download"));
        row.close();
        db.close();
        return download;
    }

    @Test
    public void storedPackageIsMarkedAndReportedOnlyWhenAppIsInFront() {
        Database db = new Database(app).open();
        // Four known packages, each seeded with "0" in the last three fields, so any "1" read
        // later was written by a receiver.
        db.inserAdsData("1", "com.a", "A", "a.png", "0", "0", "0");
        db.inserAdsData("2", "com.b", "B", "b.png", "0", "0", "0");
        db.inserAdsData("3", "com.c", "C", "c.png", "0", "0", "0");
        db.inserAdsData("4", "com.d", "D", "d.png", "0", "0", "0");
        db.close();
        final List<String> told = new ArrayList<>();
        BroadcastReceiver ui = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getStringExtra("message"));
            }
        };
        // LocalBroadcastManager is a static singleton, so the receiver is removed at the end.
        LocalBroadcastManager.getInstance(app).registerReceiver(ui, new IntentFilter("sendAppInstalled"));

        install("com.unknown", app.getPackageName());
        // This runs before any stored package is installed, so the empty default shows that an
        // unknown package sets nothing.
        assertEquals("", Utils.getFromUserDefaults(app, "downloadcomplete"));

        install("com.a", "com.other");
        assertEquals("1", download("com.a"));
        assertEquals("1", Utils.getFromUserDefaults(app, "downloadcomplete"));
        assertEquals(0, told.size());

        // With no task of this app listed, it is marked and nobody is told.
        install("com.c", null);
        assertEquals("1", download("com.c"));
        // The musicplayerpro receiver is held to the same rule through the overload that takes a
        // receiver.
        install(new com.renvarel.musicplayerpro.ServiceBroadcast.AppInstallNotifyReceiver(), "com.d", null);
        assertEquals("1", download("com.d"));
        assertEquals(0, told.size());

        // Only here is this app's own package on top, and the single message carries the installed
        // package's name.
        install("com.b", app.getPackageName());
        assertEquals("1", download("com.b"));
        assertEquals(Collections.singletonList("com.b"), told);
        LocalBroadcastManager.getInstance(app).unregisterReceiver(ui);
    }
}
