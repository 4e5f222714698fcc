/*
 * Sets up what the activity tests share. launch clears the static player state, starts Host's
 * provider, adds four songs and builds MainActivity. tapRow and waitFor then drive the list and
 * the main looper.
 */
package com.renvarel.musicplayerforandroid.Activity;

import android.os.Looper;
import android.widget.ListView;

import com.renvarel.musicplayerforandroid.Host;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Four songs in a folder, listed by title as Apple, avocado, banana, cherry, and the launched
 * song list screen.
 */
class Songs {
    /**
     * Indexed by position in the title-sorted list rather than by insertion order, so files[i] is
     * the file of row i.
     */
    static File[] files = new File[4];

    static MainActivity launch(File folder) throws Exception {
        // These statics outlive a test, so each launch resets them before the activity reads them.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = true;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        SongService.shuffle = false;
        SongService.mp = null;
        // Must come before addSong, whose rows go into the provider that start registers.
        Host.start();
        // Rows are inserted out of title order, so the list's order must come from sorting. The
        // durations show banana as 1:05, Apple as 1:00:05, cherry as 0:05 and avocado as 0:07.
        files[2] = Host.addSong(folder, "banana", "Bob", 65000);
        files[0] = Host.addSong(folder, "Apple", "Ann", 3605000);
        files[3] = Host.addSong(folder, "cherry", "Cid", 5000);
        files[1] = Host.addSong(folder, "avocado", "Ava", 7000);
        // setup takes the activity to a resumed, visible state.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void tapRow(MainActivity activity, int position) {
        ListView list = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                activity.findViewById(R.id.list)).getWrappedList();
        // Taps the inner ListView, passing the position also as the id, to fire the item-click
        // listener.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for five seconds at the most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 100 rounds of 50 ms cap the wait at about five seconds. The sleep gives background
        // threads time to finish, and the idle runs what they posted.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
