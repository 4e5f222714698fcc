/*
 * Creates the shared MediaPlayer and SONG_CHANGE_HANDLER when the service starts, and plays the
 * current song on each start command and on each handler message. A finished song hands over to
 * Controls.nextControl. Destruction releases the player and marks playback paused, so the screen
 * shows Play.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renvarel.musicplayerforandroid.Activity.MainActivity;
import com.renvarel.musicplayerforandroid.Object.Controls;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.Song_Detail;

import java.util.Random;

/**
 * Owns the shared player. Each SONG_CHANGE_HANDLER message plays SONGS_LIST[SONG_NUMBER], and a
 * finished song moves on through Controls.nextControl.
 */
public class SongService extends Service implements MediaPlayer.OnCompletionListener {
    public static MediaPlayer mp;
    /**
     * Read and written by MainActivity's shuffle toggle.
     */
    public static boolean shuffle = false;
    public static Random rand = new Random();
    public static boolean isclose = false;
    public static boolean currentVersionSupportLockScreenControls = false;
    CustomNotification customNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created before the handler so that any message finds a player; CustomNotification uses
        // it through this static.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        customNotification = new CustomNotification(this);
        // Built in onCreate, which runs on the main thread, so the handler uses the main looper
        // and playCurrentSong runs there.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                playCurrentSong();
                return true;
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        playCurrentSong();
        // START_STICKY has the system restart the service after it is killed, possibly with a null
        // intent, which playCurrentSong never reads.
        return START_STICKY;
    }

    private void playCurrentSong() {
        if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
            Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            customNotification.playSong(data.path, data);
            customNotification.GenerateCustomNotification();
            MainActivity.updateUI();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Controls.nextControl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mp.release();
        mp = null;
        // Set after the player is released so that updateUI labels both buttons Play.
        PlayerConstants.SONG_PAUSED = true;
        MainActivity.updateUI();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
