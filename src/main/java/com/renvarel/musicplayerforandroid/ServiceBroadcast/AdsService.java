/*
 * Keeps a local table of promoted apps in step with a remote list while the DownloadComplete user
 * default is empty. onCreate starts a timer whose task posts app_id 1 to the endpoint. The
 * response handler parses the JSON into AdsData and inserts each app whose package name is not yet
 * in the Database, with its three status fields set to "0". Once AppInstallNotifyReceiver saves
 * "1" under DownloadComplete, ticks stop polling and onDestroy no longer restarts the service.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renvarel.musicplayerforandroid.FiveStar.Database;
import com.renvarel.musicplayerforandroid.Object.AdsData;
import com.renvarel.musicplayerforandroid.Object.Constant;
import com.renvarel.musicplayerforandroid.Object.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class AdsService extends Service {
    String url = "https://ads-api.example/adsremover/index.php/adsremover/get_app_data";
    /**
     * Last parsed response; replaced on each successful poll.
     */
    AdsData adsData;
    /**
     * Set in onCreate; the response handler opens the Database with it.
     */
    Context mcontext;
    Timer time;

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;
        if (time == null) {
            time = new Timer();

            // First poll comes 500 ms after creation, then one every 10 000 ms; at a fixed rate, a
            // late tick is followed by quicker ones to catch up.
            time.scheduleAtFixedRate(new Timertask(), 500, 10000);
        }
    }

    public class Timertask extends TimerTask {
        @Override
        public void run() {
            // Each tick reads the flag afresh, so after an install a tick only skips the poll; the
            // timer itself runs on until onDestroy.
            if (Utils.getFromUserDefaults(AdsService.this, Constant.DownloadComplete).equals("")) {
                // The HTTP client runs the callbacks on its own thread, so this run returns once the
                // request is sent and the timer is free for the next poll.
                getAppData();
                Log.e("service running", "true");
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This instance's timer stops here; a restarted service makes its own.
        time.cancel();

        // Restarts itself while the flag is still empty, so polling goes on until a listed app is
        // installed.
        if (Utils.getFromUserDefaults(this, Constant.DownloadComplete).equals("")) {
            startService(new Intent(getApplicationContext(), AdsService.class));
        }

    }

    /**
     * Builds a fresh client per poll with a 60 000 ms timeout; the post returns at once and the
     * result comes to AppDataResponseHandler.
     */
    public void getAppData() {
        RequestParams params = new RequestParams();
        params.add("app_id", "1");

        Log.e("request params", params.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60000);

        client.post(url, params, new AppDataResponseHandler());
    }

    public class AppDataResponseHandler extends AsyncHttpResponseHandler {
        public AppDataResponseHandler() {
            // Callbacks on the client's pool thread: the timer thread has no Looper to take them.
            super(true);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String response = new String(bytes);
            Log.e("AppData", response);
            Database database = new Database(mcontext);
            // The JSON must hold an adsList, and each entry's app_package_name is the key checked
            // against the table.
            adsData = new Gson().fromJson(response, AdsData.class);
            for (int j = 0; j < adsData.adsList.size(); j++) {
                // The table is opened for each entry and closed at the end of that entry.
                database.open();
                Cursor cursor = database.getUniqueRecord(adsData.adsList.get(j).app_package_name);
                Log.e("cursour count", "" + cursor.getCount());
                // A package already stored keeps its row and status, and only new packages are
                // inserted; for example, two entries with one already stored give one insert.
                if (cursor.getCount() > 0) {
                    database.close();
                } else {
                    // New rows start with all three status fields at "0"; AppInstallNotifyReceiver
                    // later calls updateDownload with "1" for the package.
                    database.inserAdsData(adsData.adsList.get(j).app_id,
                            adsData.adsList.get(j).app_package_name,
                            adsData.adsList.get(j).app_name,
                            adsData.adsList.get(j).app_icon,
                            "0",
                            "0",
                            "0");
                }
                cursor.close();
                database.close();
            }
        }

        /**
         * Failures are dropped, and the next tick simply polls again.
         */
        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

        }
    }
}
