/*
 * Wraps one SQLite database holding an adsdata table plus Applock, AppInstall, BackgroundImg and
 * BannerAdd tables, all created together the first time the helper opens the file. A caller
 * constructs Database with a context, then must call open(), which sets sqLiteDb, before any query
 * or insert, and close() when done. The named read methods run SQL with bound arguments and return
 * the cursor already moved to its first row. The generic insert, update, delete and fetch methods
 * take table names and where clauses as plain strings. The context lives in static fields shared
 * by every instance.
 */
package com.renvarel.musicplayerforandroid.FiveStar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class Database {

	/**
	 * Static, so each new Database replaces the context that every instance opens with.
	 */
	private static Context HCtx = null;
	static Context ct;
	/**
	 * With DATABASE_VERSION 1 and an empty onUpgrade, schema changes made in onCreate reach only
	 * freshly created databases.
	 */
	public static final String DATABASE_NAME = "DataRecover";
	public static final String AdsData = "adsdata";
	
	public static final int NEWS_TABLE_INT = 0;
	private static final int DATABASE_VERSION = 1;
	public SQLiteDatabase sqLiteDb;
	public DatabaseHelper dbHelper;

	/**
	 * Builds the adsdata schema: the id key followed by seven TEXT columns, packageid through
	 * share, in the order inserAdsData binds its values.
	 */
	private static String buildNewAdsTableQuery() {
		StringBuilder adsTable = new StringBuilder("create table ");
		adsTable.append(AdsData).append("(").append(DataBaseField.ID)
				.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(DataBaseField.Packageid).append(" TEXT, ")
		.append(DataBaseField.Packagename).append(" TEXT,")
		.append(DataBaseField.Appname).append(" TEXT, ")
		.append(DataBaseField.Appicon).append(" TEXT,")
		.append(DataBaseField.Download).append(" TEXT,")
		.append(DataBaseField.Review).append(" TEXT,")
		.append(DataBaseField.Share).append(" TEXT); ");
		return adsTable.toString();
	}

	// An id key, then TEXT columns in the order of the positional values in the table's insert.
	private static String buildTableQuery(String table, String... columns) {
		// For example, buildTableQuery("AppInstall", "packagename", "flag") yields create table
		// AppInstall(id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, flag TEXT);
		StringBuilder query = new StringBuilder("create table ").append(table).append("(")
				.append(DataBaseField.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (String column : columns) {
			query.append(", ").append(column).append(" TEXT");
		}
		return query.append(");").toString();
	}

	public Database(Context ctx) {
		HCtx = ctx;
	}

	public Database open() throws SQLException {
		// getWritableDatabase creates the file and runs onCreate when none exists, and throws if
		// the database cannot be opened.
		dbHelper = new DatabaseHelper(HCtx);
		sqLiteDb = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		// open must have run first, or dbHelper is still null.
		dbHelper.close();
	}
	
	public void inserAdsData(String Packageid,String Packagename, String Appname, String Appicon,
			String Download,String Review,String Share) throws SQLException {

		// The null first value lets AUTOINCREMENT assign the id; the rest bind by position to the
		// columns after it.
		sqLiteDb.execSQL("insert into " + AdsData + " values(null,?,?,?,?,?,?,?);",
				new Object[]{Packageid, Packagename, Appname, Appicon, Download, Review, Share});

	}
	
	public Cursor getUniqueRecord(String packagename) throws SQLException {
		// String.valueOf turns a null name into the text "null", which is then what the query
		// matches.
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM "+AdsData+" where "+DataBaseField.Packagename+"=?",
				new String[]{String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	
	public Cursor getLastRecord() throws SQLException {
		// AUTOINCREMENT ids only grow, so the highest id is the most recently inserted row.
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM "+AdsData+"  ORDER BY "+DataBaseField.ID+" DESC LIMIT 1", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor updateDownload(String packagename, String download) throws SQLException {
		// Sets download on every row with the given package name; updateReview and updateShare
		// below do the same for their own columns.
		Cursor mCursor = sqLiteDb.rawQuery("update " + AdsData + " set "+ DataBaseField.Download + " =? where  "+DataBaseField.Packagename+"=?",
				new String[]{String.valueOf(download), String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor updateReview(String packagename, String review) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("update " + AdsData + " set "+ DataBaseField.Review + " =? where  "+DataBaseField.Packagename+"=?",
				new String[]{String.valueOf(review), String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	public Cursor updateShare(String packagename, String share) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("update " + AdsData + " set "+ DataBaseField.Share + " =? where  "+DataBaseField.Packagename+"=?",
				new String[]{String.valueOf(share), String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
			// ct keeps the context for the toast shown if table creation fails.
			ct = ctx;
		}

		@Override
		public void onCreate(SQLiteDatabase sqLiteDb) {
			try {
				// Creates adsdata and the Applock, AppInstall, BackgroundImg and BannerAdd tables
				// that the calls below use.
				sqLiteDb.execSQL(buildNewAdsTableQuery());
				sqLiteDb.execSQL(buildTableQuery("Applock", DataBaseField.Packagename, "flag",
						DataBaseField.Appname, DataBaseField.Appicon));
				sqLiteDb.execSQL(buildTableQuery("AppInstall", DataBaseField.Packagename, "flag"));
				sqLiteDb.execSQL(buildTableQuery("BackgroundImg", "path", "flag", "type"));
				sqLiteDb.execSQL(buildTableQuery("BannerAdd", DataBaseField.Packagename,
						DataBaseField.Appname, DataBaseField.icon, DataBaseField.desc));

			} catch (SQLException exception) {
				// A failed statement is reported by a toast only; the exception is not rethrown,
				// so onCreate returns normally.
				Toast.makeText(ct, "Table not created", Toast.LENGTH_LONG)
						.show();
			}
		}

		/**
		 * Empty, so raising DATABASE_VERSION would leave existing tables as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase sqLiteDb, int oldVersion,
				int newVersion) {

		}
	}

	/**
	 * Synchronized on this instance, so these generic calls don't interleave through one object;
	 * returns the new row id, or -1 if the insert fails.
	 */
	public synchronized long insert(String DATABASE_TABLE,
			ContentValues initialValues) {
		return sqLiteDb.insert(DATABASE_TABLE, null, initialValues);

	}

	public synchronized long update(String DATABASE_TABLE,
			ContentValues cv, String where) {
		// where is raw SQL with no bound arguments; the result is the number of rows changed.
		return sqLiteDb.update(DATABASE_TABLE, cv, where, null);
	}

	public synchronized boolean delete(String DATABASE_TABLE, String whereCause) {
		// True when at least one row matched whereCause.
		return sqLiteDb.delete(DATABASE_TABLE, whereCause, null) > 0;
	}

	public synchronized boolean deleteall(String DATABASE_TABLE) {

		// Removes every row; false if the table was already empty.
		return sqLiteDb.delete(DATABASE_TABLE, null, null) > 0;
	}

	public synchronized Cursor fetch(String DATABASE_TABLE, String where)
			throws SQLException {

		// All columns of matching rows in no set order; this cursor is not moved to its first row.
		return sqLiteDb.query(false, DATABASE_TABLE, null, where, null,
				null, null, null, null);
	}

	/**
	 * Any query error, such as a missing table, yields null instead of an exception.
	 */
	public synchronized Cursor fetchAll(String DATABASE_TABLE) {
		Cursor cursor = null;
		try {
			cursor = sqLiteDb.query(DATABASE_TABLE, null, null, null, null,
					null, null);

		} catch (Exception e) {
		}

		return cursor;

	}

	public Cursor getPackageList() throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getPackageListUnique(String packagename, String flag) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock where flag=? and packagename=?",
				new String[]{String.valueOf(flag), String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getPackageListUnique(String flag) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock where flag=?",
				new String[]{String.valueOf(flag)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getPackageList(String packagename) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM Applock where packagename=?",
				new String[]{String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getPackageListFirsttime(String packagename) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM AppInstall where packagename=?",
				new String[]{String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public void inserAppList(String packagename, String flag, String appname, String appicon) throws SQLException {
		// Binds package, flag, name and icon in the column order buildTableQuery gave Applock.
		sqLiteDb.execSQL("insert into Applock values(null,?,?,?,?);",
				new Object[]{packagename, flag, appname, appicon});
	}

	public void inserAppInstall(String packagename, String flag) throws SQLException {
		sqLiteDb.execSQL("insert into AppInstall values(null,?,?);",
				new Object[]{packagename, flag});
	}

	/**
	 * Takes a package name, unlike delete(String, String), and removes every Applock row for it.
	 */
	public void delete(String packagename) throws SQLException {
		sqLiteDb.execSQL("delete from Applock where packagename=? ",
				new Object[]{packagename});
	}

	public Cursor updateAppList(String packagename, String flag) throws SQLException {
		// Sets flag on every Applock row with this package name.
		Cursor mCursor = sqLiteDb.rawQuery("update Applock set flag=? where  packagename=?",
				new String[]{String.valueOf(flag), String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public void insertBackList(String url, String flag, String type) throws SQLException {
		// The url goes into the path column.
		sqLiteDb.execSQL("insert into BackgroundImg values(null,?,?,?);",
				new Object[]{url, flag, type});
	}

	public Cursor getBackList() throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getBackListoff(String type) throws SQLException {
		// Rows of one type, newest id first.
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg where type=?  ORDER BY ID DESC ",
				new String[]{String.valueOf(type)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getBackFirstimg() throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg limit 1", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getBackdecending(int pageno) throws SQLException {
		int offset;
		// Pages hold 10 rows: pageno 0 starts at offset 1, so the first row is skipped, while
		// pageno 1 starts at 10 and pageno 3 at 30.
		if (pageno == 0) {
			offset = 1;
		} else {
			offset = pageno * 10;
		}
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg  limit 10 offset " + offset, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getBackList(String url) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg where path=?",
				new String[]{String.valueOf(url)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getSdImg(String flag) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg where flag=?",
				new String[]{String.valueOf(flag)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public void deleteSdImg(String id) throws SQLException {
		sqLiteDb.execSQL("delete from BackgroundImg where ID=? ",
				new Object[]{id});
	}

	/**
	 * Unlike getLastRecord, which reads adsdata, this reads the newest BackgroundImg row.
	 */
	public Cursor getLastrecord() throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BackgroundImg ORDER BY ID DESC limit 1", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public void insertBanner(String packagename, String appname, String icon, String desc) throws SQLException {
		// Binds in BannerAdd's column order: package, name, icon, desc.
		sqLiteDb.execSQL("insert into BannerAdd values(null,?,?,?,?);",
				new Object[]{packagename, appname, icon, desc});
	}

	public Cursor checkForUniqueRecord(String packagename) throws SQLException {
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BannerAdd where packagename=?",
				new String[]{String.valueOf(packagename)});
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getBannerAddData() throws SQLException {
		// ORDER BY RANDOM() LIMIT 1 picks one banner at random on each call; the cursor is empty
		// when the table is.
		Cursor mCursor = sqLiteDb.rawQuery("select * FROM BannerAdd ORDER BY RANDOM() LIMIT 1", null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


}
