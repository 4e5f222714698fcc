/*
 * Gives Robolectric tests a media provider, registered media info and service starts. start
 * registers MediaProvider under the MediaStore authority and clears the running-service list.
 * addSong and scan then put a row per song into that provider and register the file's duration
 * with ShadowMediaPlayer so the player can open it. startRequested drains the app's recorded
 * service starts, builds the services of the asked class and adds them to the list that report
 * hands to the ActivityManager shadow.
 */
package com.renvarel.musicplayerforandroid;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part that Robolectric leaves out: the media provider's audio rows (the media
 * scanner), media info for the player (the decoder), and starting the services the app asks
 * for and reporting them running (the system).
 */
public class Host {
    /**
     * Shared by startRequested and report; start clears it so each test begins with no service
     * running.
     */
    private static final List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();

    /** MediaStore's audio table, kept in an in-memory SQLite database. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Created in onCreate and held only in memory, so each newly set up provider starts from
         * an empty table.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // is_music defaults to 1 and is_ringtone to 0, so every scanned song counts as music
            // and none as a ringtone until updated.
            db.execSQL("create table audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                    + " album TEXT, duration INTEGER, _data TEXT, album_id INTEGER, is_music INTEGER DEFAULT 1,"
                    + " mime_type TEXT, is_ringtone INTEGER DEFAULT 0)");
            return true;
        }

        private String where(Uri uri, String selection) {
            return uri.getPathSegments().size() > 3 ? "_id = " + ContentUris.parseId(uri) : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("audio", projection, where(uri, selection), args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI appends the new row id to the collection URI, whatever URI was
            // passed in; a failed insert gives id -1.
            return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, db.insert("audio", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("audio", where(uri, selection), args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("audio", values, where(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }
    }

    /** Sets up the media provider and forgets the services of an earlier test. */
    public static void start() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Clearing and then reporting the empty list means no service looks running because of an
        // earlier test.
        running.clear();
        report();
    }

    /** Writes an audio file into folder and scans it: a media row and media info of durationMs. */
    public static File addSong(File folder, String title, String artist, long durationMs) throws Exception {
        // The file is named after the title, so two songs with the same title share one file.
        File file = new File(folder, title + ".mp3");
        // Writes 1024 zero bytes, so the file exists with a fixed size but holds no real audio,
        // and playback depends on the registered media info.
        java.nio.file.Files.write(file.toPath(), new byte[1024]);
        scan(file, title, artist, durationMs);
        return file;
    }

    public static void scan(File file, String title, String artist, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // Every song gets the album "<artist> album" and album id 1.
        values.put(MediaStore.Audio.Media.ALBUM, artist + " album");
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Audio.Media.ALBUM_ID, 1);
        context().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registering media info lets the shadow player prepare this path with the given duration
        // and no preparation delay; the duration is cast to int milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo((int) durationMs, 0));
    }

    /** Starts each service that the app asked for since the last call and reports it running. */
    public static <T extends Service> T startRequested(Class<T> serviceClass) {
        T service = null;
        Intent intent;
        // Drains every recorded start request. Requests for other classes are dropped. When
        // several match, the last built service is returned, and null is returned if none matched.
        while ((intent = shadowOf((Application) context()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(serviceClass.getName())) {
                // Runs onCreate and then onStartCommand with flags 0 and start id 1.
                service = Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1).get();
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(context(), serviceClass);
                // Each matching start adds an entry, so two starts list the service twice.
                running.add(info);
                report();
            }
        }
        return service;
    }

    private static void report() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // Code that lists running services through ActivityManager sees this list.
        shadowOf(am).setServices(running);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
