/*
 * Plain holder for one track's details. Functions reads its title, album, artist, file path and
 * duration, which convertDuration treats as milliseconds.
 */
package com.renvarel.musicplayerforandroid.Object;

public class Song_Detail {
	public String title;
	public String album;
	public String artist;
	public long duration;
	public String path;
	public String composer;
	public String no_of_song;
	public String size;
	public String Albumart;
	public long albumId;
	private boolean itemToggled = false;
	public int selected;

}
