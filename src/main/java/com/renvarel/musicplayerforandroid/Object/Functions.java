/*
 * Helpers for song actions shown in dialogs and intents: confirmed delete, detail view, ringtone,
 * share, rating prompt, and a millisecond-to-clock formatter. Deletes and ringtone setting locate
 * a song's MediaStore audio row by its file path through getIdFromContentUri. After a successful
 * delete, the static Callback is notified, and that Callback is set by constructing a Functions
 * instance. The constructor must therefore run before any delete completes.
 */
package com.renvarel.musicplayerforandroid.Object;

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

import com.renvarel.musicplayerforandroid.Activity.MainActivity;
import com.renvarel.musicplayerforandroid.R;
import com.ypyproductions.task.IDBCallback;
import com.ypyproductions.utils.DBListExcuteAction;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Functions {

    public static Callback callback;
    public static ArrayList<Song_Detail> playlist = new ArrayList<>();

    /**
     * Writes the shared static callback, so the most recently constructed instance decides who
     * deleteSong notifies.
     */
    public Functions(Callback callback) {
        this.callback = callback;
    }

    /**
     * Asks for confirmation, then queues the deletion through DBListExcuteAction. Once the file is
     * gone, the matching MediaStore row is removed and listeners are refreshed. A path that is
     * missing or is not a regular file makes Yes do nothing. Passing id 1 also refreshes
     * MainActivity on its UI thread. The callback is notified after every successful delete.
     */
    public static void deleteSong(final Context context, final String path, final int id) {
        AlertDialog.Builder alert;

        // From Android M upward the builder gets the Alert_Dialog theme through a
        // ContextThemeWrapper; older versions use the plain context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context wrapper = new ContextThemeWrapper(context, R.style.Alert_Dialog);
            alert = new AlertDialog.Builder(wrapper);
        } else {
            alert = new AlertDialog.Builder(context);
        }

        alert.setTitle(" Delete ");
        alert.setMessage("Are you sure?");
        try {

            alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, final int which) {
                    final File mOutPutFile = new File(path);
                    if (mOutPutFile == null || !mOutPutFile.exists() || !mOutPutFile.isFile()) {
                        return;
                    }
                    DBListExcuteAction.getInstance().queueAction(new IDBCallback() {
                        @Override
                        public void onAction() {
                            // The row lookup that follows still works after the file is gone,
                            // because it matches the stored DATA path rather than the file itself.
                            boolean deleteFile = mOutPutFile.delete();
                            Log.e("sadlkasdlsa", String.valueOf(deleteFile));
                            if (deleteFile) {
                                // The song's own MediaStore row is found by its path.
                                long songId = Long.parseLong(getIdFromContentUri(context, path));
                                deleteSongFromMediaStore(context, songId);
                                Log.e("deletevalue", String.valueOf(songId));

                                if (id == 1) {
                                    MainActivity.activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.refresh();

                                        }
                                    });
                                }
                                callback.Refresh();
                            }

                        }
                    });
                }
            });
        } catch (Exception e) {
        }
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Builds the row URI by appending id to the external audio content URI and deletes that row.
     * Failures are only printed.
     */
    public static void deleteSongFromMediaStore(Context context, long id) {
        try {
            Uri uri = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            context.getContentResolver().delete(uri, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as h:mm:ss, or m:ss under an hour. For example, 185000 becomes "3:05",
     * 3605000 becomes "1:00:05" and 4215000 becomes "1:10:15".
     */
    public static String convertDuration(long duration) {
        long second;
        long minute;
        long hour;
        // Stays null only if the computation below throws.
        String songTime = null;
        try {
            // Integer division keeps whole units only, so 185999 ms gives 0 hours, 3 minutes and
            // then 5 seconds; the leftover 999 ms is dropped.
            hour = duration / (1000 * 60 * 60);
            minute = (duration - hour * (1000 * 60 * 60)) / (1000 * 60);
            String min = String.valueOf(minute);
            // Minutes after the hours are padded to two digits, so 4260000 becomes "1:11:00" and
            // 3660000 "1:01:00".
            if (min.length() < 2) {
                min = "0" + min;
            }
            second = (duration - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;
            String sec = String.valueOf(second);

            if (sec.length() < 2) {
                sec = "0" + sec;
            }
            if (hour > 0) {
                songTime = hour + ":" + min + ":" + sec;
            } else {
                songTime = minute + ":" + sec;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return songTime;
    }

    /**
     * Shows the rating prompt only while the IS_RATE preference is empty. The rate button saves
     * "1" and opens the store page with request code 55. Cancel saves nothing, so the prompt
     * returns on the next call.
     */
    public static void displayRatingDialogue(final Activity context) {

        if (Utils.getFromUserDefaults(context, Constant.IS_RATE).equals("")) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(context.getString(R.string.app_name));
            alert.setMessage(context.getString(R.string.rate_text))
                    .setPositiveButton("Rate 5 Star", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Utils.saveToUserDefaults(context, Constant.IS_RATE, "1");
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id="
                                    + context.getPackageName()));
                            context.startActivityForResult(intent, 55);
                            dialog.dismiss();

                        }
                    }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            final AlertDialog alert1 = alert.create();
            // The negative button's color is set in the show listener, because AlertDialog buttons
            // are created only once the dialog is shown.
            alert1.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface arg0) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        alert1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black));
                    } else {
                        alert1.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.black));
                    }

                }
            });

            alert1.show();
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)

    public static void showDialogOptions(final Context context, Song_Detail song) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context,
                R.style.AboutDialog);
        TextView title = new TextView(context);
        title.setText("Detail");
        title.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));
        title.setPadding(20, 20, 20, 20);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(ContextCompat.getColor(context, R.color.main_title));
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(20);
        dialog.setCustomTitle(title);

        LayoutInflater layout = LayoutInflater.from(context);
        View view = layout.inflate(R.layout.songdetail, null);

        TextView text = (TextView) view.findViewById(R.id.text);
        TextView path = (TextView) view.findViewById(R.id.path);
        TextView width = (TextView) view.findViewById(R.id.width);
        TextView height = (TextView) view.findViewById(R.id.height);
        TextView mime = (TextView) view.findViewById(R.id.mimetype);
        TextView date = (TextView) view.findViewById(R.id.date);

        text.setText("Song: " + song.title);
        path.setText("Album: " + song.album);
        width.setText("Artist: " + song.artist);
        height.setText("Time: " + Functions.convertDuration(song.duration));

        File file = new File(song.path);

        // Size in KB is bytes divided by 1024, and from 1024 KB it switches to MB. For example,
        // 524288 bytes shows "512 KB", and 3145728 bytes is 3072 KB, which shows "3 MB". If the
        // file does not exist, the size view keeps its layout text.
        if (file.exists()) {
            double file_size = file.length();
            double file_size_K = file_size / 1024;

            Log.e("filesize", file_size + "    " + file_size_K);
            if (file_size_K >= 1024) {
                double file_size_MB = file_size_K / 1024;
                mime.setText("Size: " + new DecimalFormat("##.##").format(file_size_MB) + " MB");
            } else {
                mime.setText("Size: " + new DecimalFormat("##.##").format(file_size_K) + " KB");
            }
        }

        date.setText("Path: " + song.path);

        dialog.setView(view);

        dialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Marks the file as a ringtone in MediaStore and makes it the default ringtone. A path without
     * an existing row gets a new row inserted. An existing row is updated by _ID, and its URI is
     * built from that id.
     */
    public static void SetAsRingtone(Context mContext, Song_Detail mediaItem) {

        final File mOutPutFile = new File(mediaItem.path);
        if (mOutPutFile == null || !mOutPutFile.isFile()) {
            return;
        }

        Uri mUri = null;
        ContentValues mValues = new ContentValues();
        mValues.put(MediaStore.MediaColumns.DATA, mOutPutFile.getAbsolutePath());
        mValues.put(MediaStore.MediaColumns.TITLE, mediaItem.title);
        mValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        mValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        String mSavedRingtoneId = getIdFromContentUri(mContext, mOutPutFile.getAbsolutePath());
        if (mSavedRingtoneId == null) {
            mUri = mContext.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(mOutPutFile.getAbsolutePath()), mValues);
        } else {
            mContext.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mValues,
                    MediaStore.MediaColumns._ID + " = ?", new String[]{mSavedRingtoneId});
            mUri = Uri.parse(String.format("content://media/external/audio/media/%1$s", mSavedRingtoneId));
        }

        RingtoneManager.setActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE, mUri);
        Toast.makeText(mContext, "Ringtone set", Toast.LENGTH_SHORT).show();
    }

    /**
     * Queries external audio for a row whose DATA equals the path and returns the first row's _ID
     * as a string. It returns null for a null path, for no match, or when the query throws. The
     * cursor is closed on both the match and no-match paths.
     */
    public static String getIdFromContentUri(Context mContext, String mFilePath) {
        if (mFilePath == null) {
            return null;
        }
        try {
            String[] cursor_cols = new String[]{
                    MediaStore.Audio.Media._ID
            };

            Cursor c = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    cursor_cols, MediaStore.MediaColumns.DATA + " = ?",
                    new String[]{mFilePath}, null);

            if (c != null && c.moveToFirst()) {
                String mId = c.getString(c.getColumnIndex(cursor_cols[0]));
                c.close();
                return mId;
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void share(Context context, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download  From PlayStore  http://play.google.com/store/apps/details?id=" + context.getPackageName());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
        context.startActivity(Intent.createChooser(shareIntent, "Share Audio Clip"));
    }

    /**
     * Implemented by screens that must reload after deleteSong removes a file.
     */
    public interface Callback {
        void Refresh();
    }

}
