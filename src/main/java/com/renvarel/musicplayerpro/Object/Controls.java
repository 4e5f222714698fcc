/*
 * Drives playback through static calls: play and pause act on SongService.mp, set
 * PlayerConstants.SONG_PAUSED and rebuild the custom notification. The next and previous methods
 * run only while SongService is running. They move PlayerConstants.SONG_NUMBER through SONGS_LIST,
 * by a random pick in shuffle mode or by wraparound otherwise, and then clear SONG_PAUSED. The
 * underscore variants move the index the same way but post to SONG_CHANGE_HANDLER only in shuffle
 * mode. All state is static, so these methods and the service read and write the same fields.
 */
package com.renvarel.musicplayerpro.Object;

import android.content.Context;
import android.util.Log;

import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.CustomNotification;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

public class Controls {

    /**
     * Rebuilt on each play or pause call; the field holds only the latest instance.
     */
    static CustomNotification customNotification;
    static String LOG_CLASS = "Controls";

    /**
     * action is the play string, so the first branch runs: SONG_PAUSED becomes false, the player
     * starts, and then the notification is regenerated. Nothing happens when SongService.mp is
     * null, and the result is always false.
     */
    public static boolean playControl(Context mContext) {

        customNotification = new CustomNotification(mContext);

        String action = mContext.getResources().getString(R.string.play);

        if (SongService.mp != null) {

            if (action.equalsIgnoreCase(mContext.getResources().getString(R.string.play))) {

                PlayerConstants.SONG_PAUSED = false;

                if (SongService.currentVersionSupportLockScreenControls) {
                }

                SongService.mp.start();

            } else if (action.equalsIgnoreCase(mContext.getResources().getString(R.string.pause))) {

                PlayerConstants.SONG_PAUSED = true;

                if (SongService.currentVersionSupportLockScreenControls) {
                }
                SongService.mp.pause();
            }

            customNotification.GenerateCustomNotification();

            Log.d("TAG", "TAG Pressed: " + action);
        }

        return false;
    }

    /**
     * Same steps as playControl, but action is the pause string, so this pauses the player and
     * sets SONG_PAUSED.
     */
    public static boolean pauseControl(Context mContext) {

        customNotification = new CustomNotification(mContext);

        String action = mContext.getResources().getString(R.string.pause);

        if (SongService.mp != null) {

            if (action.equalsIgnoreCase(mContext.getResources().getString(R.string.play))) {

                PlayerConstants.SONG_PAUSED = false;

                if (SongService.currentVersionSupportLockScreenControls) {
                }

                SongService.mp.start();

            } else if (action.equalsIgnoreCase(mContext.getResources().getString(R.string.pause))) {

                PlayerConstants.SONG_PAUSED = true;

                if (SongService.currentVersionSupportLockScreenControls) {
                }
                SongService.mp.pause();
            }

            customNotification.GenerateCustomNotification();

            Log.d("TAG", "TAG Pressed: " + action);
        }

        return false;
    }

    private static void sendMessage(String message) {

    }

    /**
     * Moves to the next song and posts an empty message to SONG_CHANGE_HANDLER to signal the
     * change. Shuffle picks a random index other than the current one; otherwise the index goes up
     * by one and wraps, e.g. with 5 songs index 4 becomes 0.
     */
    public static void nextControl(Context mContext) {
        boolean mServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), mContext);

        // isServiceRunning checks by class name; when SongService is not running this method
        // changes nothing.
        if (mServiceRunning) {

            // With an empty SONGS_LIST neither branch runs and SONG_NUMBER is unchanged, yet
            // SONG_PAUSED is still cleared below.
            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {

                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;

                // pick a different song; with only one song there is no other to pick
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    // nextInt returns 0 to size - 1, so the new index is always valid for the
                    // list.
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER = newSong;
                // With one song the loop is skipped, so this posts the same index again.
                PlayerConstants.SONG_CHANGE_HANDLER
                        .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                .obtainMessage());

            } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                // size - 1 is the last valid index; only below it can the index grow by one.
                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST
                        .size() - 1)) {

                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;

                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());

                } else {

                    PlayerConstants.SONG_NUMBER = 0;

                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());

                }
            }
            // Set even when no song was picked, as with an empty list.
            PlayerConstants.SONG_PAUSED = false;

        }
    }

    /**
     * Same index choice as nextControl, but only the shuffle branch posts to SONG_CHANGE_HANDLER;
     * in order mode only SONG_NUMBER changes, and nothing here signals it.
     */
    public static void next_Control(Context mContext) {
        boolean mServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), mContext);

        if (mServiceRunning) {

            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {

                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;

                // pick a different song; with only one song there is no other to pick
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER
                        .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                .obtainMessage());

            } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST
                        .size() - 1)) {

                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;


                } else {

                    PlayerConstants.SONG_NUMBER = 0;


                }
            }
            PlayerConstants.SONG_PAUSED = false;

        }
    }

    /**
     * Mirror of nextControl going backwards: in order mode the index drops by one and wraps from 0
     * to the last index, e.g. with 5 songs index 0 becomes 4. Shuffle picks a random different
     * index just as next does.
     */
    public static void previousControl(Context mContext) {
        boolean mServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), mContext);

        if (mServiceRunning) {

            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {

                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;

                // pick a different song; with only one song there is no other to pick
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER
                        .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                .obtainMessage());

            } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                if (PlayerConstants.SONG_NUMBER > 0) {

                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;

                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());

                } else {

                    // Index 0 wraps to the last song.
                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST
                            .size() - 1;

                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());

                }
            }
            PlayerConstants.SONG_PAUSED = false;

        }
    }

    /**
     * Same index choice as previousControl, but in order mode only SONG_NUMBER changes and no
     * message is posted; shuffle still posts to SONG_CHANGE_HANDLER.
     */
    public static void previous_Control(Context mContext) {
        boolean mServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), mContext);

        if (mServiceRunning) {

            if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {

                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                int newSong = PlayerConstants.SONG_NUMBER;

                // pick a different song; with only one song there is no other to pick
                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                }

                PlayerConstants.SONG_NUMBER = newSong;
                PlayerConstants.SONG_CHANGE_HANDLER
                        .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                .obtainMessage());

            } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                if (PlayerConstants.SONG_NUMBER > 0) {

                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;


                } else {

                    PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST
                            .size() - 1;

                }
            }
            PlayerConstants.SONG_PAUSED = false;

        }
    }
}
