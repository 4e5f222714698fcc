/*
 * Drives the song list screen through Robolectric against the four songs that Songs.launch puts in
 * a temporary folder and in Host's media provider. Each test starts from a freshly launched
 * activity, with list and adapter taken from it in launch. The tests check sorting, letter headers
 * and sections, the search filter, the share, detail, ringtone and delete items of the row popup
 * menu, and the back-button rating prompt. The row menu is reached through menu, which clicks a
 * row's menu view and picks an entry of the latest popup by its string. Assertions read the shared
 * PlayerConstants.SONGS_LIST, the adapter, dialogs, started intents and the provider's rows.
 */
package com.renvarel.musicplayerforandroid.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvarel.musicplayerforandroid.Adapter.SongDetailAdapter;
import com.renvarel.musicplayerforandroid.Host;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.AdsService;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Gives each test a fresh folder for the song files, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MainActivity activity;
    StickyListHeadersListView list;
    SongDetailAdapter adapter;

    @Before
    public void launch() throws Exception {
        // Relaunching for every test resets the static player state and the provider, so no test
        // sees another test's filter or deletion.
        activity = Songs.launch(folder.getRoot());
        list = (StickyListHeadersListView) activity.findViewById(R.id.list);
        // Kept in a field that a delete may leave stale, which is why the delete test reads it
        // again from the list.
        adapter = (SongDetailAdapter) list.getAdapter();
    }

    /**
     * Reads titles from PlayerConstants.SONGS_LIST rather than from the adapter, for as many rows
     * as the adapter reports. It relies on the filter writing its result into that shared list, so
     * after the search for "AN" it returns just {"banana"}.
     */
    private String[] titles() {
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = PlayerConstants.SONGS_LIST.get(i).title;
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void launchListsSongsByTitleUnderLetterHeadersAndStartsAdsService() {
        // The provider's rows were added as banana, Apple, cherry, avocado, so this order shows
        // the list is sorted by title ignoring case: Apple comes before avocado although 'A' and
        // 'a' differ.
        assertArrayEquals(new String[]{"Apple", "avocado", "banana", "cherry"}, titles());
        View row = adapter.getView(0, null, list.getWrappedList());
        assertEquals("Apple", text(row, R.id.textViewSongName));
        assertEquals("Ann", text(row, R.id.textViewArtist));
        // 3605000 ms is 3600 s plus 5 s, shown as hours, minutes and seconds.
        assertEquals("1:00:05", text(row, R.id.text_time));
        assertEquals("A", text(adapter.getHeaderView(1, null, list.getWrappedList()), R.id.text1));
        // Apple and avocado share the A header, and banana at position 2 starts a new one.
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertNotEquals(adapter.getHeaderId(1), adapter.getHeaderId(2));
        // AdsService is the earliest service start the launched activity recorded.
        assertEquals(AdsService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void sectionsFollowTheHeadersAndTheFilter() throws Exception {
        // Sections are the distinct upper-cased first letters of the sorted titles, so banana and
        // cherry give 'B' and 'C'.
        assertArrayEquals(new Character[]{'A', 'B', 'C'}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(1));
        // Section 7 lies past the last letter C, and the answer is the last position, 3, rather
        // than an error.
        assertEquals(3, adapter.getPositionForSection(7));
        assertEquals(0, adapter.getSectionForPosition(1));
        // Position 3 is cherry, which sits under C, the third section.
        assertEquals(2, adapter.getSectionForPosition(3));
        adapter.getFilter().filter("zzz");
        // Filtering finishes asynchronously, so the test pumps the looper until the count drops.
        Songs.waitFor(() -> adapter.getCount() == 0);
        assertEquals(0, adapter.getSections().length);
        // With no rows, any section maps to position 0.
        assertEquals(0, adapter.getPositionForSection(0));
    }

    @Test
    public void olderCopysSectionsFollowTheHeaders() {
        // Fills the com.renvarel.musicplayerpro package's own static list, which the adapter from
        // that package is built from here.
        com.renvarel.musicplayerpro.Object.PlayerConstants.SONGS_LIST = new ArrayList<>();
        for (String title : new String[]{"Apple", "avocado", "banana"}) {
            com.renvarel.musicplayerpro.Object.Song_Detail song = new com.renvarel.musicplayerpro.Object.Song_Detail();
            song.title = title;
            com.renvarel.musicplayerpro.Object.PlayerConstants.SONGS_LIST.add(song);
        }
        com.renvarel.musicplayerpro.Adapter.SongDetailAdapter older =
                new com.renvarel.musicplayerpro.Adapter.SongDetailAdapter(activity);
        // Three titles give two letters, and banana at position 2 opens section 1.
        assertArrayEquals(new Character[]{'A', 'B'}, older.getSections());
        assertEquals(2, older.getPositionForSection(1));
        assertEquals(0, older.getSectionForPosition(1));
    }

    @Test
    public void searchFiltersByTitleAndClearingBringsAllBack() throws Exception {
        EditText search = (EditText) activity.findViewById(R.id.search);
        // Matching ignores case: "AN" finds only banana, since Apple, avocado and cherry hold no
        // "an".
        search.setText("AN");
        Songs.waitFor(() -> adapter.getCount() == 1);
        assertEquals("banana", titles()[0]);
        search.setText("");
        // An empty query brings back all four songs.
        Songs.waitFor(() -> adapter.getCount() == 4);
    }

    /** Opens the row's menu and picks the item with this title. */
    private void menu(int position, int title) {
        // Builds a fresh row view for the position, and clicking its menu view opens the popup
        // that is then read as the latest one.
        View row = adapter.getView(position, null, list.getWrappedList());
        row.findViewById(R.id.menu).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(android.R.id.list);
        // The popup's list may not carry android.R.id.list, so in that case the content tree is
        // searched for the first ListView.
        if (items == null) {
            items = findList(popup.getContentView());
        }
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Items are matched by their toString against the resource string, so the menu's
            // entries must render as plain titles.
            if (items.getAdapter().getItem(i).toString().equals(activity.getString(title))) {
                // Passing the index as both position and id, with no view, fires the list's
                // item-click listener as a tap would.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    /**
     * Searches depth-first and returns the view itself if it is a ListView, otherwise the first
     * ListView among its descendants, or null. A view that is not a ViewGroup ends the loop at
     * once.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((android.view.ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void shareSendsTheSongFile() {
        // Position 2 is banana, so the shared file must be files[2].
        menu(2, R.string.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file://" + Songs.files[2].getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void songDetailShowsTheSongsFields() {
        menu(0, R.string.song_detail);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog uses layout ids named text, width, height and mimetype to show song, artist,
        // time and size.
        assertEquals("Song: Apple", text(dialog.getWindow().getDecorView(), R.id.text));
        assertEquals("Artist: Ann", text(dialog.getWindow().getDecorView(), R.id.width));
        assertEquals("Time: 1:00:05", text(dialog.getWindow().getDecorView(), R.id.height));
        // addSong writes 1024 bytes, which the dialog shows as 1 KB.
        assertEquals("Size: 1 KB", text(dialog.getWindow().getDecorView(), R.id.mimetype));
    }

    @Test
    public void setAsRingtoneMarksTheSongsOwnRow() {
        // Position 1 is avocado.
        menu(1, R.string.set_as_ringtone);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone URI names a single row, and Host's provider turns its trailing id
        // into an _id match.
        Cursor row = activity.getContentResolver().query(ringtone, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("avocado", row.getString(row.getColumnIndex(MediaStore.Audio.Media.TITLE)));
        assertEquals(1, row.getInt(row.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE)));
    }

    @Test
    public void deleteRemovesFileAndItsOwnRowAndPlaybackMovesOn() throws Exception {
        // Tapping avocado and then starting the requested SongService makes the song about to be
        // deleted the playing one.
        Songs.tapRow(activity, 1);
        Host.startRequested(SongService.class);
        // The confirmation dialog that this opens is accepted through its positive button on the
        // next line.
        menu(1, R.string.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen may swap in a new adapter after deleting, so the wait ends when either the
        // old adapter or the current one reaches 3 rows.
        Songs.waitFor(() -> adapter.getCount() == 3 || ((SongDetailAdapter) list.getAdapter()).getCount() == 3);
        assertFalse(Songs.files[1].exists());
        adapter = (SongDetailAdapter) list.getAdapter();
        assertArrayEquals(new String[]{"Apple", "banana", "cherry"}, titles());
        // The provider row goes too, leaving 3 of the 4 audio rows.
        Cursor rows = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(3, rows.getCount());
        // Playback has left the deleted file and keeps playing another song.
        assertNotEquals(DataSource.toDataSource(Songs.files[1].getAbsolutePath()), shadowOf(SongService.mp).getDataSource());
        assertTrue(SongService.mp.isPlaying());
    }

    @Test
    public void backShowsTheRatingPromptUntilRated() {
        // Back first shows a rating prompt instead of finishing.
        activity.onBackPressed();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Declining closes the prompt, and idling runs the dismissal posted to the main looper
        // while the activity stays.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
        assertFalse(activity.isFinishing());
        // Once rated, back finishes without a prompt.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
