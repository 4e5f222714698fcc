package com.renvarel.musicplayerforandroid.Object;

import android.os.Handler;

import java.util.ArrayList;

/**
 * Shared player state read and changed statically from several classes.
 */
public class PlayerConstants {
    // Array list for Song List
    public static ArrayList<Song_Detail> SONGS_LIST= new ArrayList<>();
    public static ArrayList<Song_Detail> PLAY_LIST= new ArrayList<>();
    public static ArrayList<Song_Detail> ARTIST_LIST= new ArrayList<>();
    public static ArrayList<Song_Detail> GENRE_LIST= new ArrayList<>();
    public static ArrayList<Song_Detail> ALBUM_LIST= new ArrayList<>();
    public static ArrayList<Song_Detail> FOLDER_LIST= new ArrayList<>();
    // Songs Number
    public static int SONG_NUMBER = 0;

    // Song playing status - PAUSED / PLAYING
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_REPEAT = false;
    public static String Play_name= "";




    /**
     * Seekbar update handler / runnable
     */
    public static Handler PROGRESSBAR_HANDLER;

    /**
     * From the screen, Play button handler
     */
    public static Handler PLAY_PAUSE_HANDLER;

    /**
     * song change handler
     */
    public static Handler SONG_CHANGE_HANDLER;
    public static boolean SHUFFLE = false;

    /**
     * true - if song has been changed, from outside,
     * false - song is playing automatically one after one
     */
    public static boolean SONG_CHANGED = false;
}
