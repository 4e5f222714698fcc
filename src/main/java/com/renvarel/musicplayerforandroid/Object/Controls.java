/*
 * Static playback commands that work on the shared state in PlayerConstants and the MediaPlayer in
 * SongService. Play and pause flip PlayerConstants.SONG_PAUSED, drive SongService.mp and rebuild
 * the notification. The next and previous methods move PlayerConstants.SONG_NUMBER, picking a
 * random index when SongService.shuffle is set and wrapping at the list ends otherwise. They act
 * only while SongService is running. The plain-named variants post to
 * PlayerConstants.SONG_CHANGE_HANDLER so the new song starts. The underscore variants only change
 * the index in sequential mode, leaving playback to the caller.
 */
package com.renvarel.musicplayerforandroid.Object;

import android.content.Context;
import android.util.Log;

import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.CustomNotification;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

public class Controls {

    static CustomNotification customNotification;
    static String LOG_CLASS = "Controls";

    /**
     * Because action is always the play label, the first branch runs: the player starts and
     * SONG_PAUSED becomes false. Returns false on every path.
     */
    public static boolean playControl(Context context) {
        // Each call builds a new CustomNotification and replaces the shared static one.
        customNotification = new CustomNotification(context);

        // action holds the play label, and the branch below compares it against the play and
        // pause labels.
        String action = context.getResources().getString(R.string.play);
        // With no MediaPlayer yet, nothing changes and no notification is rebuilt.
        if (SongService.mp != null) {

            if (action.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                PlayerConstants.SONG_PAUSED = false;
                if (SongService.currentVersionSupportLockScreenControls) {
                }

                SongService.mp.start();
            } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                PlayerConstants.SONG_PAUSED = true;
                if (SongService.currentVersionSupportLockScreenControls) {
                }

                SongService.mp.pause();
            }
            customNotification.GenerateCustomNotification();

            Log.d("TAG", "TAG Pressed: " + action);
            return false;
        }
        return false;
    }

    /**
     * Same body as playControl, but action holds the pause label, so the player is paused.
     * Returns false on every path.
     */
    public static boolean pauseControl(Context context) {
        customNotification = new CustomNotification(context);

        String action = context.getResources().getString(R.string.pause);
        if (SongService.mp != null) {

            if (action.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                PlayerConstants.SONG_PAUSED = false;
                if (SongService.currentVersionSupportLockScreenControls) {
                }

                SongService.mp.start();
            } else if (action.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                PlayerConstants.SONG_PAUSED = true;
                if (SongService.currentVersionSupportLockScreenControls) {
                }

                SongService.mp.pause();
            }
            customNotification.GenerateCustomNotification();

            Log.d("TAG", "TAG Pressed: " + action);
            return false;
        }
        return false;
    }


    private static void sendMessage(String type) {

    }

    /**
     * Moves to the next song and always posts to SONG_CHANGE_HANDLER when the list is non-empty,
     * so that handler must be assigned beforehand. With an empty list, only SONG_PAUSED is
     * cleared.
     */
    public static void nextControl(Context context) {

        boolean serviceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        if (serviceRunning) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;
                // pick a different song; a single-song list has no other choice
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());

                }
                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                        .obtainMessage());
            } else if (PlayerConstants.SONGS_LIST.size() > 0) {
                // Sequential wrap: with 3 songs, index 0 or 1 advances by one, and index 2 goes
                // back to 0.
                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                    PlayerConstants.SONG_NUMBER++;
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                            .obtainMessage());
                } else {

                    // play first song
                    PlayerConstants.SONG_NUMBER = 0;

                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());

                }

            }
            PlayerConstants.SONG_PAUSED = false;
        }


    }

    /**
     * Same index logic as nextControl. In sequential mode, though, it only changes SONG_NUMBER and
     * posts nothing, so the caller must start the new song itself. The shuffle branch still posts
     * to SONG_CHANGE_HANDLER.
     */
    public static void next_Control(Context context) {

        boolean serviceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        if (serviceRunning) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;
                // pick a different song; a single-song list has no other choice
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());

                }
                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                        .obtainMessage());
            } else if (PlayerConstants.SONGS_LIST.size() > 0) {
                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                    PlayerConstants.SONG_NUMBER++;
                } else {

                    // play first song
                    PlayerConstants.SONG_NUMBER = 0;

                }

            }
            // Cleared even when the list is empty and no song changed.
            PlayerConstants.SONG_PAUSED = false;
        }

    }


    /**
     * Moves back one song, or to a random different one when shuffling, and posts to
     * SONG_CHANGE_HANDLER whenever the list is non-empty.
     */
    public static void previousControl(Context context) {

        boolean serviceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        if (serviceRunning) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;
                // pick a different song; a single-song list has no other choice
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());

                }
                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                        .obtainMessage());
            } else if (PlayerConstants.SONGS_LIST.size() > 0) {
                if (PlayerConstants.SONG_NUMBER > 0) {

                    PlayerConstants.SONG_NUMBER--;
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                            .obtainMessage());
                } else {
                    // Wrap to the end: with 5 songs, going back from index 0 lands on index 4.
                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;

                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                            .obtainMessage());
                }
            }

            PlayerConstants.SONG_PAUSED = false;
        }


    }


    /**
     * Backward counterpart of next_Control: sequential mode only decrements or wraps SONG_NUMBER
     * without posting a message, while shuffle mode still posts.
     */
    public static void previous_Control(Context context) {

        boolean serviceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
        if (serviceRunning) {
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;
                // pick a different song; a single-song list has no other choice
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());

                }
                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                        .obtainMessage());
            } else if (PlayerConstants.SONGS_LIST.size() > 0) {
                if (PlayerConstants.SONG_NUMBER > 0) {

                    PlayerConstants.SONG_NUMBER--;
                } else {
                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;

                }
            }

            PlayerConstants.SONG_PAUSED = false;
        }


    }

}
