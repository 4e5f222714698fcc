/*
 * Song actions used from menus: deleting a file and its MediaStore row after a confirm dialog,
 * formatting durations, a one-time rating prompt, a detail dialog, setting a song as ringtone, and
 * sharing. deleteSong and SetAsRingtone both find a song's MediaStore _ID by matching its file
 * path in getIdFromContentUri. After a deletion, the static callback set through the constructor
 * is told to refresh.
 */
package com.renvarel.musicplayerpro.Object;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.Activity.MainActivity;
import com.renvarel.musicplayerforandroid.Object.Utils;
import com.ypyproductions.task.IDBCallback;
import com.ypyproductions.utils.DBListExcuteAction;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Functions
{

	public static ArrayList<Song_Detail> playlist = new ArrayList<>();
	/**
	 * Static, so the callback from the most recently built Functions receives every Refresh from
	 * deleteSong.
	 */
	public static Callback callback;

	/**
	 * Shows a Yes/No dialog, themed with Alert_Dialog through a ContextThemeWrapper on API 23 and
	 * above. On Yes, if path names an existing regular file, the deletion is queued on
	 * DBListExcuteAction rather than run in the click handler. id is a flag, not a MediaStore id:
	 * a value of 1 also refreshes MainActivity.
	 */
	public static void deleteSong(final Context context, final String path, final int id)
	{
		AlertDialog.Builder alertDialogBuilder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			Context wrapper = new ContextThemeWrapper(context, R.style.Alert_Dialog);
			alertDialogBuilder = new AlertDialog.Builder(wrapper);
		} else
		{
			alertDialogBuilder = new AlertDialog.Builder(context);
		}

		alertDialogBuilder.setTitle(" Delete ");
		alertDialogBuilder.setMessage("Are you sure?");
		try
		{
			alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					final File mOutPutFile = new File(path);
					if ((mOutPutFile.exists()) && (mOutPutFile.isFile()))
					{
						DBListExcuteAction.getInstance().queueAction(new IDBCallback()
						{
							@Override
							public void onAction()
							{
								boolean deleteFile = mOutPutFile.delete();
								Log.e("sadlkasdlsa", String.valueOf(deleteFile));
								// The MediaStore row is removed only when the file delete
								// succeeded, so a failed delete leaves both the file and its row
								// in place.
								if (deleteFile)
								{
									// The song's own MediaStore row is found by its path.
									long songId = Long.parseLong(getIdFromContentUri(context, path));
									deleteSongFromMediaStore(context, songId);
									Log.e("deletevalue", String.valueOf(songId));
									// Passing id == 1 also refreshes MainActivity through
									// runOnUiThread, so that refresh runs on the UI thread
									// whatever thread runs onAction.
									if (id == 1)
									{
										MainActivity.activity.runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												MainActivity.refresh();
											}
										});
									}
									// Runs for every successful delete, whatever id is; callback
									// must have been set through the constructor.
									callback.Refresh();
								}
							}
						});
					}
				}
			});
		} catch (Exception e)
		{
		}
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Builds the row URI by appending id to the external audio content URI and deletes that row;
	 * any exception is printed rather than thrown.
	 */
	public static void deleteSongFromMediaStore(Context context, long id)
	{
		try
		{
			Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			context.getContentResolver().delete(uri, null, null);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * duration is in milliseconds. Seconds are padded to two digits, and so are minutes after the
	 * hours. Example: 3725000 gives "1:02:05", and 65000 gives "1:05".
	 */
	public static String convertDuration(long duration)
	{
		String out = null;
		long hours = 0;
		try
		{
			hours = (duration / 3600000);
		} catch (Exception e)
		{
			e.printStackTrace();
			return out;
		}
		long remaining_minutes = (duration - (hours * 3600000)) / 60000;
		String minutes = String.valueOf(remaining_minutes);
		// Minutes are padded only when hours are shown, which gives 1:05 rather than 01:05 for
		// songs under an hour.
		if (hours > 0 && minutes.length() < 2)
		{
			minutes = "0" + minutes;
		}
		long remaining_seconds = (duration - (hours * 3600000) - (remaining_minutes * 60000)) / 1000;
		String seconds = String.valueOf(remaining_seconds);
		if (seconds.length() < 2)
		{
			seconds = "0" + seconds;
		}

		if (hours > 0)
		{
			out = hours + ":" + minutes + ":" + seconds;
		} else
		{
			out = minutes + ":" + seconds;
		}

		return out;

	}

	/**
	 * Assigns the static field, so each new instance replaces the callback for all deleteSong
	 * calls.
	 */
	public Functions(Callback callback)
	{
		this.callback = callback;
	}

	/**
	 * Receives Refresh after deleteSong removes a file and its MediaStore row.
	 */
	public interface Callback
	{
		void Refresh();
	}

	/**
	 * Shows only while the IS_RATE stored value is empty. Rate saves "1", so the prompt never
	 * returns, and opens the store page for this package with request code 55. Cancel saves
	 * nothing, so the next call shows the prompt again.
	 */
	public static void displayRatingDialogue(final Activity context)
	{
		String value = Utils.getFromUserDefaults(context, Constant.IS_RATE);
		if (value.equals(""))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getString(R.string.app_name));
			builder.setMessage(context.getString(R.string.rate_text)).setPositiveButton("Rate 5 Star", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Utils.saveToUserDefaults(context, Constant.IS_RATE, "1");
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
					context.startActivityForResult(i, 55);
					dialog.dismiss();
				}
			}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

			AlertDialog alert = builder.create();
			alert.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface arg0)
				{
					// Both API branches set the Cancel button text to black.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
					{
						alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black));

					} else
					{
						alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black));
					}
				}
			});
			alert.show();

		}
	}

	/**
	 * Builds a detail dialog with a bold, centered custom title and the songdetail layout; each
	 * TextView gets the label written before its value, regardless of the view's id.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void showDialogOptions(Context context, Song_Detail song)
	{

		int padding;
		AlertDialog.Builder dialog1 = new AlertDialog.Builder(context, R.style.AboutDialog);
		TextView title = new TextView(context);
		title.setText("Detail");
		title.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));
		padding = 20;
		title.setPadding(padding, padding, padding, padding);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(ContextCompat.getColor(context, R.color.main_title));
		title.setTypeface(null, Typeface.BOLD);
		title.setTextSize(20);
		dialog1.setCustomTitle(title);
		LayoutInflater layout = LayoutInflater.from(context);
		final View view = layout.inflate(R.layout.songdetail, null);
		TextView text = (TextView) view.findViewById(android.support.design.R.id.text);
		TextView path = (TextView) view.findViewById(R.id.path);
		TextView width = (TextView) view.findViewById(R.id.width);
		TextView height = (TextView) view.findViewById(R.id.height);
		TextView mime = (TextView) view.findViewById(R.id.mimetype);
		TextView date = (TextView) view.findViewById(R.id.date);
		text.setText("Song: " + song.title);
		path.setText("Album: " + song.album);
		width.setText("Artist: " + song.artist);
		height.setText("Time: " + convertDuration(song.duration));
		File file = new File(song.path);
		// Size appears only when the file exists; otherwise that view keeps its layout text.
		// Example: 1,536 bytes is 1.5 KB, shown as "1.5 KB"; 3,145,728 bytes is 3,072 KB, which is
		// at least 1,024, so it is shown as "3 MB". DecimalFormat "##.##" keeps at most two
		// decimals.
		if (file.exists())
		{
			double bytes = file.length();
			double kilobytes = (bytes / 1024);
			Log.e("filesize", String.valueOf(bytes) + "    " + String.valueOf(kilobytes));
			if (kilobytes >= 1024)
			{
				double megabytes = (kilobytes / 1024);
				mime.setText("Size: " + new DecimalFormat("##.##").format(megabytes) + " MB");
			} else
			{
				mime.setText("Size: " + new DecimalFormat("##.##").format(kilobytes) + " KB");
			}
		}
		date.setText("Path: " + song.path);
		dialog1.setView(view);
		dialog1.setNegativeButton("Cancle", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog1.show();
	}

	/**
	 * Updates the MediaStore row when one matches the path, otherwise inserts one, then sets the
	 * result as the default ringtone.
	 */
	public static void SetAsRingtone(Context con, Song_Detail mediaItem)
	{
		File mOutPutFile = new File(mediaItem.path);
		if ((mOutPutFile != null) && (mOutPutFile.isFile()))
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, mOutPutFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, mediaItem.title);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

			// A path with a MediaStore row gives its _ID; null leads to inserting a new row.
			String id = getIdFromContentUri(con, mOutPutFile.getAbsolutePath());

			Uri mUri;

			if (id == null)
			{
				mUri = con.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(mOutPutFile.getAbsolutePath()), values);
			} else
			{
				con.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns._ID + " = ?", new String[] { id });
				// Builds the row URI from the id, so both branches hand a content URI to
				// RingtoneManager.
				mUri = Uri.parse(String.format("content://media/external/audio/media/%1$s", id));
			}
			RingtoneManager.setActualDefaultRingtoneUri(con, RingtoneManager.TYPE_RINGTONE, mUri);
			Toast.makeText(con, "Ringtone set", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Looks up the audio row whose DATA column equals path and returns the _ID of the first match
	 * as text. Returns null when path is null, nothing matches or the query throws; the cursor is
	 * closed on both the found and not-found paths.
	 */
	public static String getIdFromContentUri(Context context, String path)
	{
		if (path != null)
		{
			try
			{
				String[] filePathColumn = { MediaStore.Audio.Media._ID };
				String[] selectionArgs = new String[] { path };
				Cursor cursor = context.getContentResolver().query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePathColumn, MediaStore.Audio.Media.DATA + " = ?", selectionArgs, null);
				if ((cursor != null) && (cursor.moveToFirst()))
				{
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String id = cursor.getString(columnIndex);
					cursor.close();
					return id;
				}
				if (cursor != null)
				{
					cursor.close();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void share(final Context context, String path)
	{
		final Intent shareIntent;

		shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("audio/*");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download  From PlayStore  " + "http://play.google.com/store/apps/details?id=" + context.getPackageName());
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
		context.startActivity(Intent.createChooser(shareIntent, "Share Audio Clip"));
	}

}
