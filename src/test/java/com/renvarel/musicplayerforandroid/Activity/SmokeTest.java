package com.renvarel.musicplayerforandroid.Activity;

import android.widget.ListAdapter;

import com.renvarel.musicplayerforandroid.Host;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launch() throws Exception {
        Host.start();
        Host.addSong(folder.getRoot(), "banana", "B", 65000);
        Host.addSong(folder.getRoot(), "Apple", "A", 65000);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, PlayerConstants.SONGS_LIST.size());
        assertEquals("Apple", PlayerConstants.SONGS_LIST.get(0).title);
        MainActivity.listView.getWrappedList().performItemClick(null, 1, 1);
    }
}
