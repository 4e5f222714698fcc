/*
 * Builds the now-playing notification for SONGS_LIST[SONG_NUMBER] and starts playback of a file on
 * the shared SongService.mp. Each button is a PendingIntent broadcast to NotificationBroadcast,
 * with an action named after the button. The play or pause button is chosen from SONG_PAUSED, so
 * the notification has to be built again after each change of state.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.Song_Detail;
import com.renvarel.musicplayerforandroid.R;

import java.io.IOException;

/**
 * Posts the now-playing notification (id 1111), whose buttons are broadcasts to
 * NotificationBroadcast, and plays files on SongService.mp.
 */
public class CustomNotification {
    static final String CHANNEL_ID = "player";
    Context context;

    public CustomNotification(Context context) {
        this.context = context;
    }

    public void GenerateCustomNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on; creating one with the same id again keeps
        // a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // No bounds check here: callers have to make sure SONG_NUMBER is within SONGS_LIST.
        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(data.title)
                .setContentText(data.artist)
                .addAction(android.R.drawable.ic_media_previous, "Previous", action("previous"));
        if (PlayerConstants.SONG_PAUSED) {
            builder.addAction(android.R.drawable.ic_media_play, context.getString(R.string.play), action("play"));
        } else {
            builder.addAction(android.R.drawable.ic_media_pause, context.getString(R.string.pause), action("pause"));
        }
        builder.addAction(android.R.drawable.ic_media_next, "Next", action("next"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close", action("delete"));
        // The fixed id makes each call replace the notification already shown.
        manager.notify(1111, builder.build());
    }

    private PendingIntent action(String name) {
        Intent intent = new Intent(context, NotificationBroadcast.class)
                .setAction("com.tutorialsface.audioplayer." + name);
        // Request code 0 is shared, but the intents differ in action, so each button keeps its own
        // PendingIntent; FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Plays the file at songPath from its start.
     */
    public void playSong(String songPath, Song_Detail data) {
        try {
            // reset returns the player to its idle state, the only state that accepts
            // setDataSource; prepare is synchronous, so start can follow straight after. On an
            // IOException, SONG_PAUSED keeps its old value.
            SongService.mp.reset();
            SongService.mp.setDataSource(songPath);
            SongService.mp.prepare();
            SongService.mp.start();
            PlayerConstants.SONG_PAUSED = false;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
