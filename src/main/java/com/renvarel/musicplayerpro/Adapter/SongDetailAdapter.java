/*
 * Shows the songs in the static PlayerConstants.SONGS_LIST as list rows with album art, title,
 * artist, duration and a popup menu of actions, under sticky headers that group rows by the
 * upper-cased first letter of each title. The same first-letter ids feed the section arrays that
 * fast scrolling uses, and both notify methods rebuild those arrays, so they stay in step with the
 * list only when a notify follows each change to it. Title filtering searches a snapshot of the
 * list and then replaces SONGS_LIST itself, so every other reader of that list sees the filtered
 * rows. The row menu can delete a song; if that song is the one playing, playback moves on.
 */
package com.renvarel.musicplayerpro.Adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerpro.Object.Controls;
import com.renvarel.musicplayerpro.Object.Functions;
import com.renvarel.musicplayerpro.Object.PlayerConstants;
import com.renvarel.musicplayerpro.Object.Song_Detail;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SongDetailAdapter extends BaseAdapter implements Filterable, StickyListHeadersAdapter, SectionIndexer {
    Context context;
    LayoutInflater inflator;
    DataFilter dataFilter;
    /**
     * Copy of the full list, taken the first time filtering runs; every later filter searches this
     * copy rather than the current SONGS_LIST.
     */
    ArrayList<Song_Detail> ori;
    /**
     * One field that each getView call reassigns; the holder that belongs to a row lives in that
     * row view's tag.
     */
    ViewHolder holder;

    /**
     * Parallel to mSectionLetters: entry i is the first row position of section i.
     */
    private int[] mSectionIndices;
    private Character[] mSectionLetters;
    public SongDetailAdapter(Context context) {
         this.context = context;
        inflator = LayoutInflater.from(context);
        // Sections are built before the first display so fast scrolling matches the list from the
        // start.
        fillSections();
    }

    /**
     * One section for each run of rows that share a header id: its first row and its letter.
     */
    private void fillSections() {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        ArrayList<Character> letters = new ArrayList<Character>();
        for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
            char letter = (char) getHeaderId(i);
            // A section starts only where the letter differs from the previous row's. For titles
            // Apple, Avocado, Banana this gives indices [0, 2] and letters [A, B]; an unsorted
            // list can repeat a letter in separate sections.
            if (letters.isEmpty() || letters.get(letters.size() - 1) != letter) {
                indices.add(i);
                letters.add(letter);
            }
        }
        mSectionIndices = new int[indices.size()];
        for (int i = 0; i < mSectionIndices.length; i++) {
            mSectionIndices[i] = indices.get(i);
        }
        mSectionLetters = letters.toArray(new Character[letters.size()]);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before super notifies means the list view sees the new sections when it
        // queries the adapter again.
        fillSections();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        fillSections();
        super.notifyDataSetInvalidated();
    }

    public void addAll(ArrayList<Song_Detail> files) {

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // Rows are read straight from the static list, so the count follows whatever list
        // filtering last published.
        return PlayerConstants.SONGS_LIST.size();
    }

    @Override
    public Object getItem(int position) {
        return PlayerConstants.SONGS_LIST.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it points at a different song after filtering.
        return position;
    }

    @Override
    public Filter getFilter() {
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;

    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        // Inflation and view lookups happen once per row view; a recycled view brings back its
        // holder from its tag.
        if (convertView == null) {
            convertView = inflator.inflate(R.layout.row_song_data, parent, false);
            holder = new ViewHolder();
            holder.textViewSongName = (TextView) convertView.findViewById(R.id.textViewSongName);
            holder.textViewArtist = (TextView) convertView.findViewById(R.id.textViewArtist);
            holder.menuImage = (ImageView) convertView.findViewById(R.id.menu);
            holder.imageView=(ImageView)convertView.findViewById(R.id.defultimage);
            holder.textTime=(TextView)convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        }
        else {
           holder = (ViewHolder) convertView.getTag();

        }

        try {
            long albumId = PlayerConstants.SONGS_LIST.get(position).albumId;

            Log.e("album id", String.valueOf(albumId));
            final String URI_ALBUM_ART = "content://media/external/audio/albumart/";
            String albumArtUri = URI_ALBUM_ART + albumId;

            // Picasso shows the default art until the image loads; an exception while setting up
            // the load is only printed, so the text fields below still get filled.
            Picasso.with(context)
                    .load(albumArtUri)
                    .placeholder(R.drawable.default_album_art)
                    .into(holder.imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
       holder.textViewSongName.setText(PlayerConstants.SONGS_LIST.get(position).title);
        holder.textViewArtist.setText(PlayerConstants.SONGS_LIST.get(position).artist);

        holder.textTime.setText(UtilFunctions.getDuration(PlayerConstants.SONGS_LIST.get(position).duration));
        // The listener is set again on every bind, so a recycled row acts on its current final
        // position and not on the one it showed before.
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Log.e("itemname",item+"    "+item.getTitle());
                        int id = item.getItemId();
                        // This empty song is replaced in each case that needs a real one.
                        Song_Detail song = new Song_Detail();


                        switch(id) {

                           case R.id.SongDetail:
                                song = PlayerConstants.SONGS_LIST.get(position);
                                Functions.showDialogOptions(context, song);
                                return true;
                               case R.id.Share:
                                Functions.share(context,PlayerConstants.SONGS_LIST.get(position).path);
                                return true;
                            case R.id.Setasringtone:
                                song = PlayerConstants.SONGS_LIST.get(position);
                               Functions.SetAsRingtone(context,song);
                                return true;
                            case R.id.DeleteSongFile:
                                Log.e("position========",String.valueOf(position)+"++++++++"+PlayerConstants.SONG_NUMBER);
                                Functions.deleteSong(context, PlayerConstants.SONGS_LIST.get(position).path, 1);
                               // The callback is handed to a new Functions right after; its
                               // Refresh only acts when the deleted row's captured position equals
                               // SONG_NUMBER.
                               Functions.Callback callback = new Functions.Callback() {
                                   @Override
                                   public void Refresh() {

                                       // deleting the song that is playing moves on to another one
                                       if (PlayerConstants.SONG_NUMBER==position) {
                                           Log.e("position========",String.valueOf(position)+"++++++++"+PlayerConstants.SONGS_LIST.size());
                                            if (SongService.shuffle) {
                                                Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                                                // Drawing again until the index differs from the
                                                // current one keeps shuffle from landing on the song
                                                // that was just deleted; a list of one song or none
                                                // has no other to draw.
                                                int newSong = PlayerConstants.SONG_NUMBER;
                                                while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                                                    newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST.size());
                                                }
                                                PlayerConstants.SONG_NUMBER = newSong;
                                                Controls.nextControl(context);
                                            }
                                            else {
                                                Controls.nextControl(context);

                                            }
                                        }
                                        }
                               };
                                new Functions(callback);
                                return true;
                            default:
                                // Menu ids not listed here return false, so the click counts as
                                // not handled.
                                return false;
                        }

                    }
                });

                popup.show();
            }
        });

        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Array index i is section i, the same index getPositionForSection takes.
        return mSectionLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no songs there are no sections, so the first position is returned.
        if (mSectionIndices.length == 0) {
            return 0;
        }

        // Out-of-range sections are clamped: with indices [0, 2], section 5 maps to row 2 and
        // section -1 maps to row 0.
        if (section >= mSectionIndices.length) {
            section = mSectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
       // Returns the section before the first start that lies past the position: with indices [0,
       // 2], position 1 gives section 0 and position 3 gives section 1.
       for (int i = 0; i < mSectionIndices.length; i++) {
            if (position < mSectionIndices[i]) {
                return i - 1;
            }
       }
       // Positions in the last section end up here; with no sections this returns -1.
       return mSectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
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
        String headerChar= PlayerConstants.SONGS_LIST.get(position).title;
        CharSequence subString= headerChar.substring(0,1).toUpperCase();
        CharSequence subStringChar=subString.subSequence(0,1);

        holder.text.setText(subStringChar);

        return convertView;

    }

    @Override
    public long getHeaderId(int position) {
        Log.e("headeename",String.valueOf((PlayerConstants.SONGS_LIST.get(position).title.subSequence(0, 1)).charAt(0)));

        // return the first character of the title as ID because this is what headers are based upon
        String subString= PlayerConstants.SONGS_LIST.get(position).title;
        CharSequence subStringChar=subString.substring(0,1).toUpperCase();
       // The char is widened to a long here; fillSections casts it back to char.
       return subStringChar.subSequence(0, 1).charAt(0);
    }

    class HeaderViewHolder {
        TextView text;
    }


    private class ViewHolder {
        TextView textViewSongName, textViewArtist,textTime;
        ImageView menuImage;
        ImageView imageView;

    }


    private class DataFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();
            // Lowercasing both the constraint and the titles in the same locale makes the match
            // ignore case; a null constraint stays null and falls through to the full copy.
            constraint = constraint == null ? null : constraint.toString().toLowerCase(locale);
            FilterResults result = new FilterResults();

            if (ori == null) {
                ori = new ArrayList<Song_Detail>(PlayerConstants.SONGS_LIST);
            }

            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<Song_Detail> filteredItems = new ArrayList<Song_Detail>();

                int k = ori.size();

                for (int i = 0; i < k; i++) {
                    Song_Detail song = ori.get(i);
                    String songName = ori.get(i).title;
                    // Substring match: the query "love" matches a title such as "Lovely Day".
                    if (songName.toLowerCase(locale).contains(constraint)) {
                        filteredItems.add(song);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;

            } else {
                synchronized (this) {

                    // The copy itself, not a new list, is returned, so after publishing,
                    // SONGS_LIST and ori are the same list object.
                    result.values = ori;
                    result.count = ori.size();

                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,  FilterResults results) {
            Log.e("published","published");
            Log.i("publish result","publish result");
            // This replaces the shared list itself, so playback indices such as SONG_NUMBER now
            // refer to positions in the filtered list. The playing song keeps its index where the
            // new list holds it.
            ArrayList<Song_Detail> songs = (ArrayList<Song_Detail>) results.values;
            // The bounds check keeps get from throwing on a stale index; when the playing song is
            // missing from the new list, indexOf gives -1 and SONG_NUMBER stays as it was.
            int playing = PlayerConstants.SONG_NUMBER < PlayerConstants.SONGS_LIST.size()
                    ? songs.indexOf(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER)) : -1;
            if (playing >= 0) {
                PlayerConstants.SONG_NUMBER = playing;
            }
            PlayerConstants.SONGS_LIST = songs;

            // Both branches rebuild the sections through the overridden notify methods; an empty
            // result invalidates the data instead of just reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
