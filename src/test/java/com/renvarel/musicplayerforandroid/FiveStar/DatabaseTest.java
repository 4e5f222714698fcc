/*
 * Checks the Database helper's table methods against Robolectric's SQLite. One test stores a row
 * in each of four tables and reads one field back through that table's query method. The other
 * covers the AdsData update calls and the generic insert, update, fetch, delete and deleteall
 * methods.
 */
package com.renvarel.musicplayerforandroid.FiveStar;

import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Database db;

    @Before
    public void open() {
        // open returns the helper itself, so it can be chained.
        db = new Database(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * getColumnIndexOrThrow makes a missing column fail the test instead of yielding index -1.
     */
    static String get(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    @Test
    public void appTablesStoreAndReadBackARow() {
        db.inserAppList("com.a", "1", "A", "a.png");
        assertEquals("a.png", get(db.getPackageListUnique("com.a", "1"), "appicon"));
        db.inserAppInstall("com.a", "0");
        assertEquals("0", get(db.getPackageListFirsttime("com.a"), "flag"));
        db.insertBackList("/sd/b.jpg", "1", "sd");
        assertEquals("/sd/b.jpg", get(db.getBackListoff("sd"), "path"));
        db.insertBanner("com.a", "A", "a.png", "An app");
        assertEquals("An app", get(db.checkForUniqueRecord("com.a"), "desc"));
    }

    @Test
    public void adsdataAndGenericCalls() {
        db.inserAdsData("1", "com.a", "A", "a.png", "0", "0", "0");
        db.inserAdsData("2", "com.b", "B", "b.png", "0", "0", "0");
        // getLastRecord gives the row inserted last, com.b.
        assertEquals("com.b", get(db.getLastRecord(), "packagename"));
        db.updateReview("com.a", "1");
        db.updateShare("com.a", "1");
        // Both updates hit only com.a, so exactly one row has review and share set to '1'.
        assertEquals(1, db.fetch(Database.AdsData, "review='1' and share='1'").getCount());

        ContentValues values = new ContentValues();
        values.put("packagename", "com.c");
        // insert returns the new row id, which is above 0 on success.
        assertTrue(db.insert(Database.AdsData, values) > 0);
        values.put("appname", "C");
        assertEquals(1, db.update(Database.AdsData, values, "packagename='com.c'"));
        assertEquals(1, db.fetch(Database.AdsData, "appname='C'").getCount());
        assertTrue(db.delete(Database.AdsData, "packagename='com.c'"));
        // delete reports whether a row was removed, and the second call finds none.
        assertFalse(db.delete(Database.AdsData, "packagename='com.c'"));
        // Only the two rows inserted at the start, com.a and com.b, are left.
        assertEquals(2, db.fetchAll(Database.AdsData).getCount());
        // deleteall empties the table and reports true.
        assertTrue(db.deleteall(Database.AdsData));
        assertEquals(0, db.fetchAll(Database.AdsData).getCount());
    }
}
