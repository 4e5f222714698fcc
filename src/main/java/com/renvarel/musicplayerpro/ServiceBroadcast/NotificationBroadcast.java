/*
 * Turns media-button key presses and the player notification's own actions into playback changes.
 * Hardware keys go through Controls, while notification actions set PlayerConstants.SONG_PAUSED
 * and drive SongService.mp directly, or move through the song list and hand the new song to
 * CustomNotification.playSong. After most changes it redraws the notification and refreshes
 * MainActivity's buttons through static members, so it shares state with MainActivity, SongService
 * and PlayerConstants. The delete action stops SongService and cancels notification 1111.
 */
package com.renvarel.musicplayerpro.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.Activity.MainActivity;
import com.renvarel.musicplayerforandroid.Object.Controls;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.Song_Detail;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.CustomNotification;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh CustomNotification per broadcast; GenerateCustomNotification redraws the
        // notification from the current shared player state.
        CustomNotification mCustomNotification = new CustomNotification(context);
        Log.e("trgdfgggfggdfg", "pause");
        // Any other action falls through to the notification actions below, each matched by exact
        // string; an action matching none of them does nothing.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            // Only ACTION_DOWN is handled, so a press that delivers both a down and an up event
            // acts once.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    // Headset hook and play/pause share one toggle: when SONG_PAUSED is false the
                    // press pauses, otherwise it plays.
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                        if (!PlayerConstants.SONG_PAUSED) {


                            Controls.pauseControl(context);
                            try {
                                // An expanded or anchored panel gets its slide-panel button
                                // refreshed, while any other state or a null layout gets the main
                                // button; exceptions from MainActivity's statics are logged and
                                // don't undo the pause already made.
                                if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MainActivity.changeSlidePanelButton();
                                } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MainActivity.changeSlidePanelButton();
                                } else {
                                    MainActivity.changeButton();
                                }
                            } catch (Exception e) {
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }
                            Log.e("try", "pause");


                        } else {


                            // The same refresh follows resuming; SONG_PAUSED as it stood on entry
                            // chose this branch.
                            Controls.playControl(context);
                            try {
                                if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MainActivity.changeSlidePanelButton();
                                } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MainActivity.changeSlidePanelButton();
                                } else {
                                    MainActivity.changeButton();
                                }
                            } catch (Exception e) {
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }
                            Log.e("try", "play");
                        }
                        break;

                    case KeyEvent.KEYCODE_MEDIA_NEXT:

                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                        // Next and previous move through Controls and then redraw the notification
                        // so it shows the new song; unlike the notification actions below, they
                        // don't call playSong or updateUI here.
                        Controls.next_Control(context);
                        mCustomNotification.GenerateCustomNotification();

                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                        Controls.previous_Control(context);
                        mCustomNotification.GenerateCustomNotification();


                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:

                        // Stop only logs; playback and the notification are left as they are.
                        Log.e("Stop", "stop");
                        break;
                }
        } else {
            try {
                // Both catches swallow failures in the notification actions, such as a null
                // action, a null player or an out-of-range song index, so the broadcast ends
                // quietly.
                try {
                    if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
                        Log.e("try1", "play");
                        // message is fixed to the play string, so the first branch runs:
                        // SONG_PAUSED is cleared before mp starts, keeping the flag in step with
                        // the player for the toggle above and for the call receiver.
                        String message = context.getResources().getString(R.string.play);
                        if (message.equalsIgnoreCase(context.getResources().getString(R.string.play))) {

                            PlayerConstants.SONG_PAUSED = false;
                            Log.e("try1", "false");
                            if (SongService.currentVersionSupportLockScreenControls) {
                            }
                            SongService.mp.start();
                        } else if (message.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {

                            PlayerConstants.SONG_PAUSED = true;
                            Log.e("try1", "true");
                            if (SongService.currentVersionSupportLockScreenControls) {
                            }
                            SongService.mp.pause();

                        }
                        // Redrawn after the state change so the notification's button matches the
                        // new SONG_PAUSED value.
                        mCustomNotification.GenerateCustomNotification();
                        try {
                            // MainActivity's buttons are refreshed by the same panel-state rule
                            // used for key presses.
                            if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MainActivity.changeSlidePanelButton();
                            } else {
                                MainActivity.changeButton();
                            }
                        } catch (Exception e) {
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }

                        Log.d("TAG", "TAG Pressed: " + message);
                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
                        Log.e("try1", "pause");
                        // message is fixed to the pause string; when the play and pause strings
                        // differ, the second branch runs, setting SONG_PAUSED before pausing mp.
                        String message = context.getResources().getString(R.string.pause);
                        if (message.equalsIgnoreCase(context.getResources().getString(R.string.play))) {

                            PlayerConstants.SONG_PAUSED = false;
                            if (SongService.currentVersionSupportLockScreenControls) {
                                Log.e("playing", "play");
                            }
                            SongService.mp.start();
                        } else if (message.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {

                            PlayerConstants.SONG_PAUSED = true;
                            try {
                                if (SongService.currentVersionSupportLockScreenControls) {
                                    Log.e("playing", "pause");
                                }
                            } catch (NullPointerException e) {
                            }
                            SongService.mp.pause();

                        }

                        // Redraw and refresh exactly as in the play action.
                        mCustomNotification.GenerateCustomNotification();
                        try {
                            if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                MainActivity.changeSlidePanelButton();
                            } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                MainActivity.changeSlidePanelButton();
                            } else {
                                MainActivity.changeButton();
                            }
                        } catch (Exception e) {
                            Log.e("sgdgdfgdfbg", String.valueOf(e));
                        }
                        Log.d("TAG", "TAG Pressed: " + message);
                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {
                        Controls.next_Control(context);
                        // SONG_NUMBER is read after next_Control returns, so updateUI, the
                        // notification and playSong all get whatever song that index holds after
                        // the move; an index outside SONGS_LIST throws and is swallowed by the
                        // outer catch.
                        Song_Detail songDetail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String sourceUrl = songDetail.path;
                        MainActivity.updateUI();
                        mCustomNotification.GenerateCustomNotification();
                        // playSong gets the song's path as its source together with the full song
                        // details.
                        mCustomNotification.playSong(sourceUrl, songDetail);
                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {
                        Log.e("Stop1", "stop");
                        // Only API level 19 takes this branch and sets SongService.isclose; every
                        // other level stops the service and cancels the notification without
                        // touching that flag.
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

                            Log.e("stopservice", String.valueOf(SongService.isclose));
                            Intent i = new Intent(context, SongService.class);
                            context.stopService(i);

                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
                            // cancel removes only a notification this app posted under id 1111.
                            mNotificationManager.cancel(1111);
                            SongService.isclose = true;

                            try {
                                // The buttons are refreshed after stopService has been called,
                                // with the same panel-state rule as above.
                                if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MainActivity.changeSlidePanelButton();
                                } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MainActivity.changeSlidePanelButton();
                                } else {
                                    MainActivity.changeButton();
                                }
                            } catch (Exception e) {
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }


                        } else {

                            Log.e("stopservice21", "stopservice");
                            Intent i = new Intent(context, SongService.class);
                            // Same stop and cancel as the API 19 branch, minus the isclose flag.
                            context.stopService(i);

                            String ns = Context.NOTIFICATION_SERVICE;
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
                            mNotificationManager.cancel(1111);

                            try {
                                if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {

                                    MainActivity.changeSlidePanelButton();
                                } else if (MainActivity.slidingLayout != null && (MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED || MainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)) {
                                    MainActivity.changeSlidePanelButton();
                                } else {
                                    MainActivity.changeButton();
                                }
                            } catch (Exception e) {
                                Log.e("sgdgdfgdfbg", String.valueOf(e));
                            }
                        }
                    } else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {
                        // Previous mirrors next: move with Controls, read the song at the updated
                        // index, refresh the activity and the notification, then start playback.
                        Controls.previous_Control(context);
                        Song_Detail songDetail = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
                        String sourceUrl = songDetail.path;
                        MainActivity.updateUI();
                        mCustomNotification.GenerateCustomNotification();
                        mCustomNotification.playSong(sourceUrl, songDetail);
                    }

                } catch (NullPointerException e) {
                }

            } catch (RuntimeException e) {
            }
        }
    }

    /**
     * Returns the runtime class's fully qualified name, e.g.
     * com.renvarel.musicplayerpro.ServiceBroadcast.NotificationBroadcast for an instance of this
     * class; a subclass would report its own name.
     */
    public String ComponentName() {
        return getClass().getName();
    }
}
