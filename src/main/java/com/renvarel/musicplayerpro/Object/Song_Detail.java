/*
 * Plain holder for one song; Functions reads its title, album, artist, path and duration in
 * milliseconds.
 */
package com.renvarel.musicplayerpro.Object;

public class Song_Detail {
	public long albumId;
	public String Albumart;
	public String album;
	public String artist;
	public String path;
	public String title;
	public String no_of_song;
	public String composer;
	public int selected;
	public long duration;
	public String size;

	private boolean itemToggled = false;
}
