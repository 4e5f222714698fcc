/*
 * Playback state shared as statics: Controls changes SONG_NUMBER and SONG_PAUSED and signals
 * changes through SONG_CHANGE_HANDLER.
 */
package com.renvarel.musicplayerpro.Object;

import android.os.Handler;

import java.util.ArrayList;

public class PlayerConstants {

	public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<Song_Detail>();
	
	public static ArrayList<Song_Detail> PLAY_LIST = new ArrayList<Song_Detail>();
	
	public static ArrayList<Song_Detail> ARTIST_LIST = new ArrayList<Song_Detail>();
	
	public static ArrayList<Song_Detail> GENRE_LIST = new ArrayList<Song_Detail>();
	
	public static ArrayList<Song_Detail> ALBUM_LIST = new ArrayList<Song_Detail>();
	
	public static ArrayList<Song_Detail> FOLDER_LIST = new ArrayList<Song_Detail>();

	/**
	 * Index into SONGS_LIST; Controls keeps it between 0 and size - 1 when the list is not empty.
	 */
	public static int SONG_NUMBER = 0;

	public static boolean SONG_PAUSED = true;

	public static boolean SONG_REPEAT = false;

	public static String Play_name = "";

	public static boolean SHUFFLE = false;
	
	/**
	 * Null until assigned; Controls posts an empty message to it after changing SONG_NUMBER.
	 */
	public static Handler SONG_CHANGE_HANDLER;

	public static Handler PLAY_PAUSE_HANDLER;

	public static Handler PROGRESSBAR_HANDLER;
	
	public static boolean SONG_CHANGED = false;
}
