/*
 * Pauses playback when a call rings and resumes it once the phone is idle again. On ringing it
 * records whether SongService is running and pauses a playing player. On idle it starts the player
 * only if the service was running at the last ring and SONG_PAUSED is false. Off-hook does
 * nothing.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;

public class IncommingCallReceiver extends BroadcastReceiver {
    Context context;
    static boolean isServiceRunning;


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing state extra gives null, and the equals below then throws a
            // NullPointerException that the catch swallows, as it does for a null SongService.mp.
            String state = intent.getStringExtra("state");
            Log.e("callerstate", state + "-------" + TelephonyManager.EXTRA_STATE_RINGING + "-----" + TelephonyManager.EXTRA_STATE_OFFHOOK + "--------" + TelephonyManager.EXTRA_STATE_IDLE);

            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                // The idle branch reads this field as set by the last ringing broadcast. It is
                // static, since each broadcast comes to a new instance of this receiver.
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                if (isServiceRunning && SongService.mp.isPlaying()) {
                    SongService.mp.pause();
                }
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if (isServiceRunning) {
                    // The pause on ringing leaves SONG_PAUSED false, so a song stopped by the ring
                    // resumes, while one paused by the user stays paused.
                    if (!PlayerConstants.SONG_PAUSED) {
                        SongService.mp.start();
                    }
                }
            }
        } catch (NullPointerException e) {

        }
    }

}
