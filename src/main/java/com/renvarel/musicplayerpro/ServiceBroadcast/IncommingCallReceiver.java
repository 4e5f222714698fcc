/*
 * Pauses the shared player when a call starts ringing and resumes it when the phone returns to
 * idle, reading the call state from the "state" extra.
 */
package com.renvarel.musicplayerpro.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renvarel.musicplayerpro.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

public class IncommingCallReceiver extends BroadcastReceiver {
    Context context;
    boolean isServiceRunning = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra or a null player throws NullPointerException, which is swallowed
        // so the broadcast ends quietly.
        try {
            String state = intent.getStringExtra("state");
            Log.e("callerstate", state + "-------" + TelephonyManager.EXTRA_STATE_RINGING + "-----" + TelephonyManager.EXTRA_STATE_OFFHOOK + "--------" + TelephonyManager.EXTRA_STATE_IDLE);



            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
            {
                 isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                // This pause leaves PlayerConstants.SONG_PAUSED unchanged, which is how the idle
                // branch tells a call interruption from a user pause.
                if (isServiceRunning && SongService.mp.isPlaying()) {
                    SongService.mp.pause();
                }
            }

            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    // isServiceRunning is an instance field set only in the ringing branch, so
                    // here it is false unless this same receiver object saw the ring.
                    if (isServiceRunning &&!PlayerConstants.SONG_PAUSED) {
                        SongService.mp.start();
                    }
            }
        } catch (NullPointerException e) {
        }




    }
}
