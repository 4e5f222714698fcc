/*
 * Feeds a sticky-header list of songs, reading every row straight from the shared
 * PlayerConstants.SONGS_LIST rather than from a list of its own. Each row shows title, artist,
 * duration and album art. Each row also carries a popup menu whose actions look the song up by row
 * position at click time. Rows are grouped by the upper-cased first letter of the title, and the
 * section tables built from those letters are rebuilt by both notify methods whenever the list
 * changes. Filtering replaces SONGS_LIST itself with the matching songs, keeping a first snapshot
 * so an empty query restores the full list.
 */
package com.renvarel.musicplayerforandroid.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvarel.musicplayerforandroid.Object.Controls;
import com.renvarel.musicplayerforandroid.Object.Functions;
import com.renvarel.musicplayerforandroid.Object.PlayerConstants;
import com.renvarel.musicplayerforandroid.Object.Song_Detail;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SongDetailAdapter extends BaseAdapter implements Filterable,
		StickyListHeadersAdapter, SectionIndexer {

	LayoutInflater inflator;
	/**
	 * Snapshot of the full song list, taken on the first filter run and kept afterwards, so later
	 * filters search it rather than the already filtered SONGS_LIST.
	 */
	ArrayList<Song_Detail> ori;
	private DataFilter dataFilter;
	ViewHolder holder;
	Context context;
	/**
	 * mSectionIndices[k] is the first row of section k and mSectionLetters[k] is its letter;
	 * fillSections fills both from the same loop, so they always have the same length.
	 */
	private int[] mSectionIndices;
	private Character[] mSectionLetters;

	public SongDetailAdapter(Context context) {
		this.context = context;
		inflator = LayoutInflater.from(context);
		// Builds the section tables from SONGS_LIST as it stands now, so SectionIndexer calls work
		// before any notify.
		fillSections();
	}

	/**
	 * One section a run of rows with the same header, as getHeaderId groups them: its first row
	 * and its letter.
	 */
	private void fillSections() {
		// Titles Abba, alpha, Beat give header ids A, A, B, so indices become [0, 2] and letters
		// [A, B]; only the previous letter is compared, so titles ordered A, B, A yield three
		// sections.
		ArrayList<Integer> indices = new ArrayList<Integer>();
		ArrayList<Character> letters = new ArrayList<Character>();
		for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
			char letter = (char) getHeaderId(i);
			if (letters.isEmpty() || letters.get(letters.size() - 1) != letter) {
				indices.add(i);
				letters.add(letter);
			}
		}
		// Copies the boxed indices into a primitive array for the lookups below.
		mSectionIndices = new int[indices.size()];
		for (int i = 0; i < mSectionIndices.length; i++) {
			mSectionIndices[i] = indices.get(i);
		}
		mSectionLetters = letters.toArray(new Character[letters.size()]);
	}

	@Override
	public void notifyDataSetChanged() {
		// Sections are refreshed before the superclass tells the list, so views redrawn on that
		// notice see tables that match the new list.
		fillSections();
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		fillSections();
		super.notifyDataSetInvalidated();
	}

	public void addAll(ArrayList<Song_Detail> files) {
		// Songs come from SONGS_LIST, so this only rebuilds sections and redraws.
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return PlayerConstants.SONGS_LIST.size();
	}

	@Override
	public Object getItem(int position) {
		return PlayerConstants.SONGS_LIST.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a different song once the list is filtered.
		return position;
	}

	@Override
	public Filter getFilter() {

		// Created once and reused, so its snapshot in ori survives between queries.
		if (dataFilter == null) {
			dataFilter = new DataFilter();
			notifyDataSetChanged();

		}
		return dataFilter;
	}

	private class ViewHolder {
		TextView textViewSongName, textViewArtist, textTime;
		ImageView imageView, menuImage;

	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflates and looks up child views only for a new row; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			// Get layout for row
			convertView = inflator.inflate(R.layout.row_song_data, parent,
					false);

			// Initialize the views in viewholder
			holder = new ViewHolder();
			holder.textViewSongName = (TextView) convertView
					.findViewById(R.id.textViewSongName);
			holder.textViewArtist = (TextView) convertView
					.findViewById(R.id.textViewArtist);
			holder.menuImage = (ImageView) convertView.findViewById(R.id.menu);
			holder.imageView = (ImageView) convertView.findViewById(R.id.defultimage);
			holder.textTime = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		} else {
			// Get viewholder we already created
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			// Album art is loaded by albumId from the media store album art URI, with the default
			// image shown until it loads; an exception here is printed and the text fields below
			// are still filled.
			long albumid = PlayerConstants.SONGS_LIST.get(position).albumId;
			Log.e("album id",String.valueOf(albumid));
			final String art = "content://media/external/audio/albumart/"+albumid;
			Picasso.with(context).load(art).placeholder(R.drawable.default_album_art).into(holder.imageView);
		}catch (Exception e){
			e.printStackTrace();
		}
		holder.textViewSongName.setText(PlayerConstants.SONGS_LIST.get(position).title);
		holder.textViewArtist.setText(PlayerConstants.SONGS_LIST.get(position).artist);
		holder.textTime.setText(UtilFunctions.getDuration(PlayerConstants.SONGS_LIST.get(position).duration));

		// A new listener is set on each bind so the menu acts on this row's final position; a
		// recycled view drops the listener of its former row.
		holder.menuImage.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				PopupMenu popup = new PopupMenu(context, v);
				popup.getMenuInflater().inflate(R.menu.popup_menu,
						popup.getMenu());
				popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {

						Log.e("itemname", item + "    " + item.getTitle());
						Song_Detail song = new Song_Detail();

						// Each handled item returns true to consume the click; any other item
						// falls through to false.
						switch (item.getItemId()) {
							case R.id.Share:
								Functions.share(context, PlayerConstants.SONGS_LIST.get(position).path);

								return true;
							case R.id.SongDetail:
								song = PlayerConstants.SONGS_LIST.get(position);
								Functions.showDialogOptions(context, song);
								return true;
							case R.id.Setasringtone:
								song = PlayerConstants.SONGS_LIST.get(position);
								Functions.SetAsRingtone(context, song);
								return true;
							case R.id.DeleteSongFile:
								Log.e("position========", String.valueOf(position)+"++++++++"+PlayerConstants.SONG_NUMBER);
								// Deletes the file at this row's path, then builds a Functions
								// around a callback whose Refresh moves playback on only when the
								// removed row is the playing index.
								Functions.deleteSong(context, PlayerConstants.SONGS_LIST.get(position).path, 1);
								Functions.Callback cb = new Functions.Callback() {
									public void Refresh() {
										// If the deleted song was playing, move on to another one
										if (PlayerConstants.SONG_NUMBER==position){
											Log.e("position========", String.valueOf(position) + "++++++++" + PlayerConstants.SONGS_LIST.size());
											if (SongService.shuffle){
												Log.e("shuffleSong", String.valueOf(SongService.shuffle));
												int newSong = PlayerConstants.SONG_NUMBER;
												// Draws random indices until one differs from the
												// current song. With SONG_NUMBER 3 and a draw of 3,
												// it draws again; a list of one song or none has
												// no other to draw.
												while (newSong==PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1){
													newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
												}
												PlayerConstants.SONG_NUMBER = newSong;
												// nextControl runs after SONG_NUMBER has been set to
												// the random pick.
												Controls.nextControl(context);
											}else {
												// Without shuffle, nextControl runs with SONG_NUMBER
												// unchanged.
												Controls.nextControl(context);
											}
										}
									}
								};
								new Functions(cb);
								return true;
						}
						return false;
					}
				});

				popup.show(); // showing popup menu
			}
		});

		return convertView;
	}

	/**
	 * Class use for filtering
	 **/
	private class DataFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Matching is a case-insensitive substring test on the title, lowercasing both sides
			// with the default locale; for the query be, the title Maybe matches.
			Locale locale = Locale.getDefault();
			constraint = constraint.toString().toLowerCase(locale);
			FilterResults result = new FilterResults();
			// The snapshot is taken once; because publishResults replaces SONGS_LIST, taking it on
			// a later run would capture a filtered list.
			if (ori == null) {
				ori = new ArrayList<Song_Detail>(PlayerConstants.SONGS_LIST);
			}

			if (constraint != null && constraint.toString().length() > 0) {
				ArrayList<Song_Detail> filteredItems = new ArrayList<Song_Detail>();
				for (int i = 0, l = ori.size(); i < l; i++) {

					Song_Detail song = ori.get(i);
					String name = ori.get(i).title;

					if (name.toLowerCase(locale).contains(constraint))
						filteredItems.add(song);
				}
				result.count = filteredItems.size();

				result.values = filteredItems;

			} else {
				synchronized (this) {

					// An empty query returns the snapshot itself, which restores the full list.
					result.values = ori;
					result.count = ori.size();
				}
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			Log.e("published", "published");
			Log.i("publish result", "publish result");

			// This swaps the shared list itself, so positions used by getView and the row menu now
			// index the filtered songs. The playing song keeps its index where the new list holds
			// it.
			ArrayList<Song_Detail> songs = (ArrayList<Song_Detail>) results.values;
			int playing = PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
					? songs.indexOf(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER)) : -1;
			if (playing >= 0) {
				PlayerConstants.SONG_NUMBER = playing;
			}
			PlayerConstants.SONGS_LIST = songs;

			// An empty result invalidates the list instead of signalling a change.
			if (results.count>0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}

	}

	@Override
	public Object[] getSections() {
		return mSectionLetters;
	}

	@Override
	public int getPositionForSection(int section) {
		// With no songs there are no sections, so every section maps to row 0.
		if (mSectionIndices.length == 0) {
			return 0;
		}

		// Out-of-range sections clamp to the nearest end: with starts [0, 5, 9], section 7 gives
		// row 9 and section -2 gives row 0.
		if (section >= mSectionIndices.length) {
			section = mSectionIndices.length - 1;
		} else if (section < 0) {
			section = 0;
		}

		return mSectionIndices[section];
	}

	@Override
	public int getSectionForPosition(int position) {
		// Finds the first section starting after the position and returns the one before it: with
		// starts [0, 5, 9], position 6 stops at x = 2 and returns 1, position 12 passes every
		// start and returns 2, and an empty table returns -1.
		for (int x = 0; x < mSectionIndices.length; x++) {
			if (position < mSectionIndices[x]) {
				return x - 1;
			}
		}

		return mSectionIndices.length - 1;
	}

	class HeaderViewHolder {
		TextView text;
	}

	/**
	 * ************************* StickyListHeader ********************************
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Header views are recycled like rows, with their TextView kept in the tag.
		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = inflator.inflate(R.layout.header, parent, false);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}
		// set header text as first char in title
		String headerChar = PlayerConstants.SONGS_LIST.get(position).title.substring(0,1).toUpperCase().subSequence(0,1).toString();

		holder.text.setText(headerChar);
		return convertView;
	}

	/**
	 * ************************* StickyListHeader ********************************
	 */
	@Override
	public long getHeaderId(int position) {
		// return the first character of the title as ID because this is what
		// headers are based upon
		Log.e("headeename",String.valueOf(PlayerConstants.SONGS_LIST.get(position).title.subSequence(0, 1).charAt(0)));
		// A title apple gives 'A', id 65, so titles differing only in case share a header; a title
		// must be non-empty, since substring(0,1) throws on an empty string.
		char headerChar = PlayerConstants.SONGS_LIST.get(position).title.substring(0,1).toUpperCase().subSequence(0,1).toString().charAt(0);
		return headerChar;
	}

}
