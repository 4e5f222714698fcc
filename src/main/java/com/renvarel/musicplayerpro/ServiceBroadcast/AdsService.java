/*
 * Polls a remote endpoint for a list of apps and stores each new entry in the local Database,
 * keyed by package name. onCreate starts a Timer whose task posts the request every ten seconds
 * while the DownloadComplete user default is still empty. AppDataResponseHandler parses each reply
 * with Gson and inserts the entries whose package name has no row yet. The same empty flag makes
 * onDestroy start the service again, so polling and restarts both end once another component saves
 * a non-empty DownloadComplete value.
 */
package com.renvarel.musicplayerpro.ServiceBroadcast;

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
import com.renvarel.musicplayerpro.Object.AdsData;
import com.renvarel.musicplayerpro.Object.Constant;
import com.renvarel.musicplayerforandroid.Object.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

public class AdsService extends Service {
    /**
     * Set in onCreate and read later by the response handler, which needs a Context to open the
     * Database after the request returns.
     */
    Context mcontext;
    AdsData adsData;
    Timer time;

    String url = "https://ads.example/adsremover/index.php/adsremover/get_app_data";

    @Override
    public void onCreate() {
        super.onCreate();
        mcontext = this;
        if (time == null) {
            time = new Timer();
            // The first run comes after 500 ms, then one every 10000 ms measured from the
            // scheduled start times, so a run that finishes late is followed by catch-up runs
            // rather than a shifted schedule.
            time.scheduleAtFixedRate(new Timertask(), 500, 10000);

        }
    }

    public class Timertask extends TimerTask {
        @Override
        public void run() {
            // Once DownloadComplete holds any non-empty value the task keeps firing but sends
            // nothing.
            if (Utils.getFromUserDefaults(AdsService.this, Constant.DownloadComplete).equals("")) {
                // The async client delivers its callbacks on its own thread, so this run returns
                // once the request is sent and the timer is free for the next poll.
                getAppData();
                Log.e("service running", "true");
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This instance's timer stops here; a restarted service makes its own.
        time.cancel();
        // Restart itself until the download has been recorded
        if (Utils.getFromUserDefaults(AdsService.this, Constant.DownloadComplete).equals("")) {
            startService(new Intent(getApplicationContext(), AdsService.class));
        }
    }

    public void getAppData() {
        RequestParams params = new RequestParams();
        params.add("app_id", "1");

        Log.e("request params", params.toString());
        // A new client is made per call with a 60-second timeout while the timer fires every 10
        // seconds, so up to six requests can be in flight at once, each parsed and checked on its
        // own.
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
        public void onSuccess(int statusCode, Header[] headers, byte[] binary) {

            // The bytes are decoded with the platform default charset before Gson maps the text
            // onto AdsData.
            String AppData = new String(binary);
            Log.e("AppData", AppData);
            Database database = new Database(mcontext);

            adsData = new Gson().fromJson(AppData, AdsData.class);

            // Each entry is looked up by app_package_name and inserted only when no row exists, so
            // repeated polls returning the same list add nothing new; the database is opened and
            // closed once per entry.
            for (int i = 0; i < adsData.adsList.size(); i++) {
                database.open();
                Cursor cursor = database.getUniqueRecord(adsData.adsList.get(i).app_package_name);
                Log.e("cursour count", "" + cursor.getCount());
                if (cursor.getCount() > 0) {
                    database.close();
                } else {
                    database.inserAdsData(adsData.adsList.get(i).app_id, adsData.adsList.get(i).app_package_name, adsData.adsList.get(i).app_name, adsData.adsList.get(i).app_icon, "0", "0", "0");
                }
                cursor.close();
                database.close();


            }

        }


        /**
         * Failures are dropped; the next timer tick sends the request again while the flag is
         * still empty.
         */
        @Override
        public void onFailure(int statuscode, Header[] headers, byte[] binary, Throwable throwable) {


        }
    }

}
