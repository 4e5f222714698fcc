package com.renvarel.musicplayerforandroid;

import android.view.View;
import android.widget.TextView;

import com.renvarel.musicplayerforandroid.Activity.MainActivity;
import com.renvarel.musicplayerforandroid.Adapter.SongDetailAdapter;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The start: scans the audio files of the folder named by -Dmusic (or of a small folder it
 * makes), launches MainActivity, prints the rows its list shows, taps the first row and prints
 * the now-playing text. Run with: mvn -q test -Dtest=StartApp -Dmusic=FOLDER
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.start();
        File folder = new File(System.getProperty("music", ""));
        if (!folder.isDirectory()) {
            folder = Files.createTempDirectory("music").toFile();
            for (String name : new String[]{"Blue Train", "Autumn Leaves", "Blackbird"}) {
                Files.write(new File(folder, name + ".mp3").toPath(), new byte[480000]);
            }
        }
        for (File file : folder.listFiles()) {
            String name = file.getName();
            if (name.matches("(?i).+\\.(mp3|ogg|wav|m4a|flac|aac)")) {
                // The decoder's duration is taken from the size at 128 kbit/s.
                Host.scan(file, name.substring(0, name.lastIndexOf('.')), "<unknown>", file.length() * 8 / 128);
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.list);
        SongDetailAdapter adapter = (SongDetailAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list.getWrappedList());
            System.out.println("[" + (char) adapter.getHeaderId(i) + "] " + text(row, R.id.textViewSongName)
                    + " - " + text(row, R.id.textViewArtist) + " " + text(row, R.id.text_time));
        }
        if (adapter.getCount() > 0) {
            list.getWrappedList().performItemClick(null, 0, 0);
            Host.startRequested(SongService.class);
            System.out.println("Now playing: " + text(activity.getWindow().getDecorView(), R.id.textNowPlaying)
                    + " - " + text(activity.getWindow().getDecorView(), R.id.textNowArtist)
                    + " [" + text(activity.getWindow().getDecorView(), R.id.btnPlay) + "]");
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
