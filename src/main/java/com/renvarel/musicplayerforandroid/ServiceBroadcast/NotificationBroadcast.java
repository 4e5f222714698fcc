/*
 * Turns media-button key events and the custom notification's play, pause, next, previous and
 * delete actions into player changes. Playback goes through Controls or straight to
 * SongService.mp, with PlayerConstants.SONG_PAUSED kept as the paused flag. After most changes the
 * custom notification is rebuilt and MainActivity's buttons are refreshed: the sliding panel's
 * button when the panel is expanded or anchored, changeButton otherwise. Failures in that refresh
 * are logged and leave the playback change in place, and runtime errors in the notification
 * actions are swallowed so those actions end quietly.
 */
package com.renvarel.musicplayerforandroid.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.renvarel.musicplayerforandroid.Activity.MainActivity;
import com.renvarel.musicplayerforandroid.Object.Controls;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.Song_Detail;
import com.renvarel.musicplayerforandroid.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NotificationBroadcast extends BroadcastReceiver {
    /**
     * The system creates receivers through a public no-argument constructor.
     */
    public NotificationBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new notification helper is made for each broadcast; it redraws the notification after
        // a track or play-state change.
        CustomNotification NT = new CustomNotification(context);
        Log.e("trgdfgggfggdfg", "pause");
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            // The key event travels in EXTRA_KEY_EVENT.
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(
                    Intent.EXTRA_KEY_EVENT);

            // A press sends a down and an up event, so acting on down only makes one press toggle
            // once.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch (keyEvent.getKeyCode()) {
                // Headset button and play/pause key toggle playback
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    // SONG_PAUSED picks the direction: when paused, playControl resumes; when
                    // playing, pauseControl pauses.
                    if (PlayerConstants.SONG_PAUSED) {
                        Controls.playControl(context);
                        try {
                            // When the panel is expanded or anchored, its own play button is
                            // updated; in any other state, including a null panel, changeButton
                            // runs.
                            if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else
                                MainActivity.changeButton();
                        } catch (Exception s) {
                            Log.e("sgdgdfgdfbg", String.valueOf(s));
                        }

                        Log.e("try", "play");
                    } else {
                        // The pause path refreshes MainActivity with the same panel rule as the
                        // play path.
                        Controls.pauseControl(context);
                        try {
                            if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MainActivity.changeSlidePanelButton();
                            } else
                                MainActivity.changeButton();
                        } catch (Exception s) {
                            Log.e("sgdgdfgdfbg", String.valueOf(s));
                        }

                        Log.e("try", "pause");
                    }

                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    // Rebuilding the notification after the switch makes it show the new song.
                    Controls.nextControl(context);
                    NT.GenerateCustomNotification();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    Controls.previousControl(context);
                    NT.GenerateCustomNotification();
                    break;
                // Stop only logs and leaves playback as it is.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    Log.e("Stop", "stop");
                    break;
            }
        } else {
            try {
                try {
                    // Action strings are matched exactly, and an action that matches none of them
                    // does nothing.
                    if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
                        Log.e("try1", "play");
                        // text comes from R.string.play and is compared with that same string, so
                        // this action always takes the first branch: SONG_PAUSED is set false,
                        // then the player starts.
                        String text = context.getResources().getString(R.string.play);
                        if (text.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                            PlayerConstants.SONG_PAUSED = false;
                            Log.e("try1", "false");
                            if (SongService.currentVersionSupportLockScreenControls) {

                            }
                            // The player is started directly, not through Controls.
                            SongService.mp.start();
                        } else if (text.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;
                            Log.e("try1", "true");
                            if (SongService.currentVersionSupportLockScreenControls) {

                            }
                            SongService.mp.pause();
                        }

                        // Redrawn after the state change so the notification's button matches it.
                        NT.GenerateCustomNotification();

                        try {
                            if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MainActivity.changeSlidePanelButton();
                            } else
                                MainActivity.changeButton();
                        } catch (Exception s) {
                            Log.e("sgdgdfgdfbg", String.valueOf(s));
                        }


                        Log.d("TAG", "TAG Pressed: " + text);
                    }
                    else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
                        Log.e("try1", "pause");
                        // Here text is R.string.pause, so unless the play and pause strings match
                        // ignoring case, the second branch runs: SONG_PAUSED is set true, then the
                        // player pauses.
                        String text = context.getResources().getString(R.string.pause);
                        if (text.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                            PlayerConstants.SONG_PAUSED = false;
                            if (SongService.currentVersionSupportLockScreenControls) {

                                Log.e("playing", "play");
                            }
                            SongService.mp.start();
                        } else if (text.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
                            PlayerConstants.SONG_PAUSED = true;
                            try {
                                if (SongService.currentVersionSupportLockScreenControls) {

                                    Log.e("playing", "pause");
                                }
                            } catch (NullPointerException e) {

                            }
                            SongService.mp.pause();
                        }

                        // Same refresh order as the play action: the notification first, then
                        // MainActivity.
                        NT.GenerateCustomNotification();


                        try {
                            if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                    MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MainActivity.changeSlidePanelButton();
                            } else
                                MainActivity.changeButton();
                        } catch (Exception s) {
                            Log.e("sgdgdfgdfbg", String.valueOf(s));
                        }
                        Log.d("TAG", "TAG Pressed: " + text);
                    }
                    else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {
                        // After next_Control, the entry at SONG_NUMBER is read, the screen and
                        // notification are updated, and only then is playSong given its path and
                        // the same Song_Detail.
                        Controls.next_Control(context);
                        // An index outside SONGS_LIST throws IndexOutOfBoundsException, which the
                        // outer RuntimeException catch swallows, skipping the updates below.
                        Song_Detail data = PlayerConstants.SONGS_LIST.get(
                                PlayerConstants.SONG_NUMBER);
                        String songPath = data.path;
                        MainActivity.updateUI();
                        NT.GenerateCustomNotification();
                        NT.playSong(songPath, data);
                    }
                    else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {
                        Log.e("Stop1", "stop");
                        // Both branches stop SongService, cancel the notification by its id and
                        // refresh MainActivity; only on KitKat is SongService.isclose also set
                        // true.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            Log.e("stopservice", String.valueOf(SongService.isclose));
                            Intent i = new Intent(context, SongService.class);
                            context.stopService(i);
                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
                            // Cancels the notification posted under this id, removing it from
                            // view.
                            nMgr.cancel(1111);
                            SongService.isclose = true;


                            try {
                                if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                        MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MainActivity.changeSlidePanelButton();
                                } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                        MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MainActivity.changeSlidePanelButton();
                                } else
                                    MainActivity.changeButton();
                            } catch (Exception s) {
                                Log.e("sgdgdfgdfbg", String.valueOf(s));
                            }
                        } else {
                            Log.e("stopservice21", "stopservice");
                            Intent i = new Intent(context, SongService.class);
                            context.stopService(i);
                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
                            nMgr.cancel(1111);
                            try {
                                if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                        MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MainActivity.changeSlidePanelButton();
                                } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED ||
                                        MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MainActivity.changeSlidePanelButton();
                                } else
                                    MainActivity.changeButton();
                            } catch (Exception s) {
                                Log.e("sgdgdfgdfbg", String.valueOf(s));
                            }
                        }
                    }
                    else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {
                        // Mirrors next: previous_Control runs, then the entry at SONG_NUMBER is
                        // read, the screen and notification are refreshed, and that entry is
                        // played.
                        Controls.previous_Control(context);
                        Song_Detail data = PlayerConstants.SONGS_LIST.get(
                                PlayerConstants.SONG_NUMBER);
                        String songPath = data.path;
                        MainActivity.updateUI();
                        NT.GenerateCustomNotification();
                        NT.playSong(songPath, data);
                    }
                } catch (NullPointerException o) {

                }
            } catch (RuntimeException o) {
            }

        }

    }
    /**
     * Returns the runtime class's full name, so a subclass would report its own name.
     */
    public String ComponentName() {
        return this.getClass().getName();
    }


}
