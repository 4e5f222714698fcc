/*
 * Lists the device's music, filters it from the search box, and drives playback from the rows and
 * from the sliding panel. Song data and play state live in PlayerConstants statics: refresh fills
 * SONGS_LIST, a row tap sets SONG_NUMBER and then starts SongService or messages its
 * SONG_CHANGE_HANDLER, and the play buttons read SONG_PAUSED. The view fields here are static so
 * that the service can call updateUI, changeButton and changeSlidePanelButton without an instance,
 * which requires onCreate to have run first. Shuffle is stored straight into SongService.shuffle.
 */
package com.renvarel.musicplayerforandroid.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvarel.musicplayerforandroid.Adapter.SongDetailAdapter;
import com.renvarel.musicplayerforandroid.Object.Constant;
import com.renvarel.musicplayerforandroid.Object.Controls;
import com.renvarel.musicplayerforandroid.Object.Functions;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.Song_Detail;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;
import com.renvarel.musicplayerforandroid.Object.Utils;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.AdsService;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The song list with its search box, and the sliding player panel whose header is the mini
 * player. Its statics let receivers and Functions redraw it.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate; updateUI returns at once while it is still null, but refresh uses it
     * without a check.
     */
    public static MainActivity activity;
    public static SlidingUpPanelLayout slidingLayout;
    static StickyListHeadersListView listView;
    static SongDetailAdapter adapter;
    static TextView textNowPlaying, textNowArtist;
    static Button btnPlay, btnPanelPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Has to be set before refresh, which queries through this activity's content resolver.
        activity = this;
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        listView = (StickyListHeadersListView) findViewById(R.id.list);
        textNowPlaying = (TextView) findViewById(R.id.textNowPlaying);
        textNowArtist = (TextView) findViewById(R.id.textNowArtist);
        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPanelPlay = (Button) findViewById(R.id.btnPanelPlay);
        listView.setFastScrollEnabled(true);
        // Loads SONGS_LIST before updateUI reads an entry from it.
        refresh();
        updateUI();

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering goes through the adapter's Filter, which runs off the main thread and
                // publishes the narrowed rows back on it, so each keystroke starts a new filter
                // pass.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before either branch so that the service plays this row, whether it is
                // reached by a message or by a fresh start.
                PlayerConstants.SONG_NUMBER = position;
                // SONG_CHANGE_HANDLER is only created in SongService.onCreate, so the message is
                // sent only while the service is running; otherwise starting the service reaches
                // onStartCommand, which plays the current song itself.
                if (UtilFunctions.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                } else {
                    startService(new Intent(MainActivity.this, SongService.class));
                }
            }
        });
        // Shared by the header and panel buttons: it toggles on SONG_PAUSED, then updateUI
        // relabels both buttons from the new state.
        View.OnClickListener playPause = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerConstants.SONG_PAUSED) {
                    Controls.playControl(MainActivity.this);
                } else {
                    Controls.pauseControl(MainActivity.this);
                }
                updateUI();
            }
        };
        btnPlay.setOnClickListener(playPause);
        btnPanelPlay.setOnClickListener(playPause);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controls.nextControl(MainActivity.this);
            }
        });
        findViewById(R.id.btnPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controls.previousControl(MainActivity.this);
            }
        });
        ToggleButton shuffle = (ToggleButton) findViewById(R.id.shuffle);
        // Starts from the service's static flag so that a reopened screen shows the shuffle state
        // still in use.
        shuffle.setChecked(SongService.shuffle);
        shuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SongService.shuffle = isChecked;
            }
        });
        findViewById(R.id.btnEqualizer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EqualizerActivity.class));
            }
        });
        // The receivers redraw only the panel's button while it is expanded or anchored, so the
        // header's button is hidden then, and both are redrawn when the panel opens or closes.
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
                btnPlay.setVisibility(newState == SlidingUpPanelLayout.PanelState.EXPANDED
                        || newState == SlidingUpPanelLayout.PanelState.ANCHORED ? View.INVISIBLE : View.VISIBLE);
                updateUI();
            }
        });
        // Runs on every create; starting a service that is already running only delivers another
        // start command to it.
        startService(new Intent(this, AdsService.class));
    }

    /**
     * Loads the device's music from MediaStore, ordered by title, and shows it in a new adapter.
     */
    public static void refresh() {
        // Column order is the index order read below, TITLE at 0 through ALBUM_ID at 5, so adding
        // or moving a column means changing the getString and getLong indices too.
        String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
        // Keeps only rows whose IS_MUSIC is non-zero, sorted by title ignoring case; query can
        // return null, which the loop and the close below allow for.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
        ArrayList<Song_Detail> songs = new ArrayList<>();
        // A null cursor leaves the list empty instead of failing.
        while (cursor != null && cursor.moveToNext()) {
            Song_Detail song = new Song_Detail();
            song.title = cursor.getString(0);
            song.artist = cursor.getString(1);
            song.album = cursor.getString(2);
            song.duration = cursor.getLong(3);
            song.path = cursor.getString(4);
            song.albumId = cursor.getLong(5);
            songs.add(song);
        }
        if (cursor != null) {
            cursor.close();
        }
        // SONG_NUMBER is not reset when the list is replaced, which is why updateUI and the
        // service check it against the list size.
        PlayerConstants.SONGS_LIST = songs;
        // A new adapter each time also drops any filter left from the search box.
        adapter = new SongDetailAdapter(activity);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the current song's title and artist and both play buttons' state.
     */
    public static void updateUI() {
        if (activity == null) {
            return;
        }
        // With an empty list, SONG_NUMBER 0 is not below size 0, so the texts keep their layout
        // values while the buttons are still relabelled.
        if (PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()) {
            Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
            textNowPlaying.setText(data.title);
            textNowArtist.setText(data.artist);
        }
        changeButton();
        changeSlidePanelButton();
    }

    public static void changeButton() {
        // The label names the action a tap will take: Play while paused, Pause while playing.
        btnPlay.setText(PlayerConstants.SONG_PAUSED ? R.string.play : R.string.pause);
    }

    public static void changeSlidePanelButton() {
        btnPanelPlay.setText(PlayerConstants.SONG_PAUSED ? R.string.play : R.string.pause);
    }

    @Override
    public void onBackPressed() {
        // Until IS_RATE has been saved the stored value is "", so back shows the rating dialog
        // instead of leaving the screen.
        if (Utils.getFromUserDefaults(this, Constant.IS_RATE).equals("")) {
            Functions.displayRatingDialogue(this);
        } else {
            super.onBackPressed();
        }
    }
}
