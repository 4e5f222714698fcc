/*
 * Checks playback end to end: a launched song list with banana, at position 2, playing through a
 * started SongService. From there the tests drive buttons, notification actions, media-button
 * broadcasts, phone-state changes, the sliding panel, search and shuffle. After each action the
 * helpers idle the main looper so posted work runs before the assertions. assertPlaying compares
 * every place that mirrors the current song: the shared PlayerConstants fields, the static
 * SongService.mp shadow player, the on-screen title, artist and play button, and notification
 * 1111. Notification actions are used by index: 0 previous, 1 play or pause, 2 next and 3 close.
 */
package com.renvarel.musicplayerforandroid.Activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.renvarel.musicplayerforandroid.Host;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.IncommingCallReceiver;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MainActivity activity;
    NotificationManager notifications;
    SongService service;

    /** Launches the list, taps banana and starts the service the tap asked for. */
    @Before
    public void playBanana() throws Exception {
        activity = Songs.launch(folder.getRoot());
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Songs.tapRow(activity, 2);
        // The tap only requests the service, and starting it here runs its create and start
        // command so it begins playing.
        service = Host.startRequested(SongService.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The song the player holds, its title and artist on screen and in the notification. */
    private void assertPlaying(int song, boolean playing) {
        // SONG_NUMBER indexes the current SONGS_LIST, which may be a filtered one.
        assertEquals(song, PlayerConstants.SONG_NUMBER);
        // files is indexed by sorted position, so song 2 must play banana's file.
        assertEquals(DataSource.toDataSource(Songs.files[song].getAbsolutePath()), shadowOf(SongService.mp).getDataSource());
        assertEquals(playing, SongService.mp.isPlaying());
        // SONG_PAUSED must be the inverse of isPlaying.
        assertEquals(!playing, PlayerConstants.SONG_PAUSED);
        String title = PlayerConstants.SONGS_LIST.get(song).title;
        assertEquals(title, text(R.id.textNowPlaying));
        assertEquals(PlayerConstants.SONGS_LIST.get(song).artist, text(R.id.textNowArtist));
        // While playing, the button offers pause; while paused, it offers play.
        String button = activity.getString(playing ? R.string.pause : R.string.play);
        assertEquals(button, text(R.id.btnPlay));
        Notification notification = shadowOf(notifications).getNotification(1111);
        assertEquals(title, notification.extras.getString(Notification.EXTRA_TITLE));
        // Action 1 is the play or pause action and carries the same label as the screen button.
        assertEquals(button, notification.actions[1].title.toString());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notificationAction(int index) throws Exception {
        // Sends the action's PendingIntent as a tap on the notification would.
        shadowOf(notifications).getNotification(1111).actions[index].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void key(int keyCode) {
        // A single ACTION_DOWN event, with no matching up event, is enough to trigger each command
        // in these tests.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void call(String state) {
        // Calls the receiver directly with the phone state, so it runs at once without the looper.
        new IncommingCallReceiver().onReceive(activity, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void tappedRowPlaysAndAnotherTapChangesSong() {
        assertPlaying(2, true);
        Songs.tapRow(activity, 0);
        assertPlaying(0, true);
    }

    @Test
    public void playPauseButtonsFollowSongPaused() {
        click(R.id.btnPlay);
        assertPlaying(2, false);
        // The panel's own play button follows the same state.
        assertEquals(activity.getString(R.string.play), text(R.id.btnPanelPlay));
        click(R.id.btnPanelPlay);
        assertPlaying(2, true);
        assertEquals(activity.getString(R.string.pause), text(R.id.btnPanelPlay));
    }

    @Test
    public void searchWhilePlayingKeepsThePlayingSong() throws Exception {
        ((EditText) activity.findViewById(R.id.search)).setText("an");
        // Searching "an" leaves only banana, now at index 0 of SONGS_LIST.
        Songs.waitFor(() -> PlayerConstants.SONGS_LIST.size() == 1);
        click(R.id.btnPlay);
        // The playing song's number follows it into the filtered list, and pausing acts on that
        // song.
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertFalse(SongService.mp.isPlaying());
        // The notification still names banana after the list changed.
        assertEquals("banana", shadowOf(notifications).getNotification(1111).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void olderCopysPauseControlPauses() {
        // Pausing through the com.renvarel.musicplayerpro Controls stops this package's
        // SongService.mp and sets that package's SONG_PAUSED.
        com.renvarel.musicplayerpro.Object.Controls.pauseControl(activity);
        assertFalse(SongService.mp.isPlaying());
        assertTrue(com.renvarel.musicplayerpro.Object.PlayerConstants.SONG_PAUSED);
    }

    @Test
    public void nextAndPreviousWrapAround() {
        // Next from banana (2) gives cherry (3), the last song; a second next wraps to Apple (0),
        // and previous from 0 wraps back to 3.
        click(R.id.btnNext);
        assertPlaying(3, true);
        click(R.id.btnNext);
        assertPlaying(0, true);
        click(R.id.btnPrevious);
        assertPlaying(3, true);
    }

    @Test
    public void shuffleSetsTheServiceFlagAndNextPicksAnotherSong() {
        // The shuffle button toggles the static SongService.shuffle flag.
        click(R.id.shuffle);
        assertTrue(SongService.shuffle);
        click(R.id.btnNext);
        // With shuffle on, next must pick a song other than the current one, and assertPlaying
        // then checks whichever index it chose.
        assertNotEquals(2, PlayerConstants.SONG_NUMBER);
        assertPlaying(PlayerConstants.SONG_NUMBER, true);
        click(R.id.shuffle);
        assertFalse(SongService.shuffle);
    }

    @Test
    public void finishedSongMovesToTheNext() {
        // Simulates the player reaching the end of banana, after which the completion handler
        // advances to cherry.
        shadowOf(SongService.mp).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(3, true);
    }

    @Test
    public void notificationActionsPausePlayMoveAndClose() throws Exception {
        notificationAction(1);
        assertPlaying(2, false);
        notificationAction(1);
        assertPlaying(2, true);
        notificationAction(2);
        assertPlaying(3, true);
        notificationAction(0);
        assertPlaying(2, true);
        // Close stops SongService and cancels notification 1111.
        notificationAction(3);
        assertEquals(SongService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(1111));
    }

    @Test
    public void closeFromTheNotificationLeavesBothButtonsOnPlay() throws Exception {
        notificationAction(3);
        // The stop request is only recorded, so the test runs the service's teardown itself, after
        // which both play buttons must read play.
        service.onDestroy();
        assertEquals(activity.getString(R.string.play), text(R.id.btnPlay));
        assertEquals(activity.getString(R.string.play), text(R.id.btnPanelPlay));
    }

    @Test
    public void expandedPanelHidesTheHeaderButtonThatKeysDoNotRedraw() {
        // Expanding the panel hides the header's play button.
        slide(SlidingUpPanelLayout.PanelState.EXPANDED);
        assertFalse(activity.findViewById(R.id.btnPlay).isShown());
        // A headset key pauses while the header button is hidden, and the panel's button updates
        // at once.
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        assertEquals(activity.getString(R.string.play), text(R.id.btnPanelPlay));
        // After collapsing, the header button is visible again and assertPlaying expects it to
        // read play.
        slide(SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertTrue(activity.findViewById(R.id.btnPlay).isShown());
        assertPlaying(2, false);
    }

    /** Moves the panel as a drawn screen would: its slide runs on each frame's computeScroll. */
    private void slide(SlidingUpPanelLayout.PanelState state) {
        // setPanelState starts a slide that advances only when computeScroll is called. Each pass
        // therefore moves the clock one 16 ms frame and steps the slide, with 100 frames, or 1.6
        // s, as the limit.
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        panel.setPanelState(state);
        for (int i = 0; i < 100 && panel.getPanelState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            panel.computeScroll();
        }
        assertEquals(state, panel.getPanelState());
    }

    @Test
    public void headsetKeysTogglePlaybackAndMoveSongs() {
        // HEADSETHOOK and MEDIA_PLAY_PAUSE both toggle playback.
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        assertPlaying(2, false);
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertPlaying(2, true);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlaying(3, true);
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlaying(2, true);
    }

    @Test
    public void callPausesAndIdleResumesUnlessTheUserPaused() {
        // Ringing pauses, and a return to idle resumes the playback that the call paused.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(SongService.mp.isPlaying());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertTrue(SongService.mp.isPlaying());
        // Once the user has paused, a ringing-then-idle cycle must leave the song paused.
        click(R.id.btnPlay);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertPlaying(2, false);
    }
}
