/*
 * Robolectric tests of EqualizerActivity. They cover opening it with and without SongService; how
 * bars, presets and knobs reach the audio effects and the volume; how presets and the last levels
 * survive in the files under "Secrete MusicPlayer"; and which effects are released when the screen
 * closes. setUp clears the shared statics and both files, so each test starts from a flat
 * equalizer and no saved presets.
 */
package com.renvarel.musicplayerforandroid.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.renvarel.musicplayerforandroid.Equalizer.KnobView;
import com.renvarel.musicplayerforandroid.Host;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EqualizerActivityTest {
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Secrete MusicPlayer");
    private ActivityController<EqualizerActivity> controller;

    @Before
    public void setUp() {
        Host.start();
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        // Cleared so that each test's first open creates its own equalizer, and so that the
        // assertNotSame below compares two fresh ones.
        EqualizerActivity.equalizer = null;
        // Same folder and names as EqualizerModel uses, so levels or presets left by another test
        // cannot be read back.
        new File(folder, "presets.txt").delete();
        new File(folder, "lastState.txt").delete();
    }

    /** Opens the screen and lets the 200 ms spinner load run. */
    private EqualizerActivity open() {
        controller = Robolectric.buildActivity(EqualizerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        return controller.get();
    }

    private SeekBar bar(EqualizerActivity activity, int id) {
        return (SeekBar) activity.findViewById(id);
    }

    /**
     * idle runs the selection callback that setSelection posts to the main looper.
     */
    private void select(int position) {
        EqualizerActivity.spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithAndWithoutService() {
        EqualizerActivity activity = open();
        Equalizer alone = EqualizerActivity.equalizer;
        assertTrue(alone.getEnabled());
        // The bars read level + 1500, so a flat band level of 0 shows as 1500.
        assertEquals(1500, bar(activity, R.id.vsb_1).getProgress());
        assertEquals(0, alone.getBandLevel((short) 0));
        // Ten entries before any preset is saved; a saved one is added after them, at position 10.
        assertEquals(10, EqualizerActivity.spinner.getCount());

        Context context = RuntimeEnvironment.getApplication();
        context.startService(new Intent(context, SongService.class));
        Host.startRequested(SongService.class);
        open();
        // After the service start request, a second open builds a different equalizer instead of
        // keeping the first.
        assertNotSame(alone, EqualizerActivity.equalizer);
        assertTrue(EqualizerActivity.equalizer.getEnabled());
        assertEquals(10, EqualizerActivity.spinner.getCount());
    }

    @Test
    public void barsSetTheirBandAndVolume() {
        EqualizerActivity activity = open();
        bar(activity, R.id.vsb_2).setProgress(2100);
        bar(activity, R.id.vsb_5).setProgress(0);
        // 2100 - 1500 gives 600 for band 1 and 0 - 1500 gives -1500 for band 4; band 0 was not
        // moved and stays 0.
        assertEquals(600, EqualizerActivity.equalizer.getBandLevel((short) 1));
        assertEquals(-1500, EqualizerActivity.equalizer.getBandLevel((short) 4));
        assertEquals(0, EqualizerActivity.equalizer.getBandLevel((short) 0));

        EqualizerActivity.vol.setProgress(3);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar sets the music stream volume directly, with no offset.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void builtInPresetSetsBars() {
        EqualizerActivity activity = open();
        // Robolectric's equalizer has no preset table: the levels a preset would give are set here.
        EqualizerActivity.equalizer.setBandLevel((short) 2, (short) 900);
        // Band 2 at 900 shows as 900 + 1500 = 2400, while band 0 stays at 1500.
        select(4);
        assertEquals(4, EqualizerActivity.equalizer.getCurrentPreset());
        assertEquals(2400, bar(activity, R.id.vsb_3).getProgress());
        assertEquals(1500, bar(activity, R.id.vsb_1).getProgress());
    }

    @Test
    public void savedPresetIsListedStoredAndKept() throws Exception {
        EqualizerActivity activity = open();
        bar(activity, R.id.vsb_2).setProgress(2100);
        activity.findViewById(R.id.save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("My Rock Mix");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, EqualizerActivity.spinner.getCount());
        assertEquals("My Rock Mix", EqualizerActivity.spinner.getItemAtPosition(10));
        // One line per preset: five levels and then the name, whose spaces survive because reading
        // splits the line into at most six parts.
        assertEquals("0 600 0 0 0 My Rock Mix\n",
                new String(Files.readAllBytes(new File(folder, "presets.txt").toPath())));
        // Moved back to flat before closing, so the 2100 seen after selecting the preset can only
        // come from the saved file.
        bar(activity, R.id.vsb_2).setProgress(1500);
        controller.pause().stop().destroy();

        activity = open();
        assertEquals("My Rock Mix", EqualizerActivity.spinner.getItemAtPosition(10));
        select(10);
        assertEquals(2100, bar(activity, R.id.vsb_2).getProgress());
        assertEquals(600, EqualizerActivity.equalizer.getBandLevel((short) 1));
    }

    @Test
    public void presetNameWithLineBreaksIsReadBack() {
        EqualizerActivity activity = open();
        activity.findViewById(R.id.save).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Late\nNight \\n\r");
        // The name holds a line break, a literal backslash followed by n, and a carriage return.
        // Writing escapes backslashes before line breaks, so the name stays on one line and
        // reading turns each escape back into the single character it stands for.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();

        open();
        assertEquals(11, EqualizerActivity.spinner.getCount());
        assertEquals("Late\nNight \\n\r", EqualizerActivity.spinner.getItemAtPosition(10));
    }

    @Test
    public void lowestLevelLeftComesBackOnReturn() {
        // Level -1500, the bottom of the bar, must come back from lastState.txt as well.
        bar(open(), R.id.vsb_5).setProgress(0);
        controller.pause().stop().destroy();

        open();
        assertEquals(-1500, EqualizerActivity.equalizer.getBandLevel((short) 4));
    }

    @Test
    public void levelsLeftComeBackOnReturn() {
        EqualizerActivity activity = open();
        bar(activity, R.id.vsb_4).setProgress(700);
        controller.pause().stop().destroy();

        activity = open();
        assertEquals(700, bar(activity, R.id.vsb_4).getProgress());
        // 700 - 1500 = -800, restored to both the bar and the equalizer.
        assertEquals(-800, EqualizerActivity.equalizer.getBandLevel((short) 3));
    }

    @Test
    public void closedScreenReleasesItsEffectsAndTheNextItsEqualizer() {
        BassBoost bassBoost = ReflectionHelpers.getField(open(), "mBassBoost");
        Equalizer first = EqualizerActivity.equalizer;
        controller.pause().stop().destroy();
        // Closing releases the bass boost, and a released effect throws IllegalStateException on
        // use.
        assertThrows(IllegalStateException.class, bassBoost::getEnabled);
        // The equalizer itself outlives its screen and is only released when the next screen
        // opens.
        assertTrue(first.getEnabled());
        open();
        assertThrows(IllegalStateException.class, first::getEnabled);
        assertTrue(EqualizerActivity.equalizer.getEnabled());
    }

    @Test
    public void knobsSetEffectStrength() {
        EqualizerActivity activity = open();
        KnobView bass = (KnobView) activity.findViewById(R.id.knob_bass);
        touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth(), bass.getHeight() / 2f);
        touch(bass, MotionEvent.ACTION_UP, bass.getWidth(), bass.getHeight() / 2f);
        BassBoost bassBoost = ReflectionHelpers.getField(activity, "mBassBoost");
        // Right of centre is 225 of 270 degrees: progress 83, strength (83 + 1) * 10.
        assertEquals(840, bassBoost.getRoundedStrength());
        // The gap at the bottom turns nothing.
        touch(bass, MotionEvent.ACTION_DOWN, bass.getWidth() / 2f, bass.getHeight());
        // Bottom centre is 90 degrees: (90 - 135 + 720) % 360 = 315, past 270, so the strength
        // stays 840.
        assertEquals(840, bassBoost.getRoundedStrength());

        ((KnobView) activity.findViewById(R.id.knob_virtualizer)).setProgress(20);
        Virtualizer virtualizer = ReflectionHelpers.getField(activity, "mVirtualizer");
        // A progress set from code still reaches the effect: (20 + 1) * 10 = 210.
        assertEquals(210, virtualizer.getRoundedStrength());
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time and meta state is 0, which is enough for the knob, since it
        // reads only the action and the position.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
