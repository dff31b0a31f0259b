/*
 * Exercises the app's content provider and DatabaseOpenHelper against a Robolectric database. The
 * first test inserts, queries, updates and deletes through the list URI and single-row URIs, and
 * expects the provider to stamp the queued and modified times itself. The second expects an insert
 * aimed at a row URI to throw IllegalArgumentException. The last writes an old-schema database
 * file by hand at versions 4 and 5, and expects the helper to upgrade it to version 6 with the
 * imported column set to 0.
 */
package com.gmail.anolivetree.videoshrink.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ShrinkDbProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = context.getContentResolver();

    private Uri insert(String title) {
        ContentValues values = new ContentValues();
        values.put(ShrinkDbContract.COLUMN_STR_TITLE, title);
        // This 5 is expected to be replaced: the test below requires a queued_date taken from the
        // clock, and 5 lies outside that range.
        values.put(ShrinkDbContract.COLUMN_INT_QUEUED_DATE, 5);
        return cr.insert(ShrinkDbContract.CONTENT_URI, values);
    }

    @Test
    public void listUriHoldsEveryRowAndRowUriOnlyItsOwn() {
        // Seconds, the scale the queued_date assertions below compare against.
        long before = System.currentTimeMillis() / 1000;
        Uri first = insert("first");
        Uri second = insert("second");

        Cursor all = cr.query(ShrinkDbContract.CONTENT_URI, null, null, null, null);
        assertEquals(2, all.getCount());
        all.close();

        Cursor row = cr.query(second, null, null, null, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("second", row.getString(row.getColumnIndexOrThrow("title")));
        long queued = row.getLong(row.getColumnIndexOrThrow("queued_date"));
        assertTrue(queued >= before && queued <= System.currentTimeMillis() / 1000);
        // On a fresh row modify_date must equal queued_date, so both come from the same stamp.
        assertEquals(queued, row.getLong(row.getColumnIndexOrThrow("modify_date")));
        row.close();

        ContentValues values = new ContentValues();
        values.put(ShrinkDbContract.COLUMN_INT_STATUS, ShrinkDbContract.STATUS_DONE);
        // Update and delete on row URIs each report exactly one affected row; the one row left is
        // the first, now holding STATUS_DONE.
        assertEquals(1, cr.update(first, values, null, null));
        assertEquals(1, cr.delete(second, null, null));
        Cursor left = cr.query(ShrinkDbContract.CONTENT_URI, null, null, null, null);
        assertEquals(1, left.getCount());
        left.moveToFirst();
        assertEquals(ShrinkDbContract.STATUS_DONE, left.getInt(left.getColumnIndexOrThrow("status")));
        left.close();
    }

    @Test
    public void insertAtRowUriIsRefused() {
        Uri row = insert("first");
        try {
            cr.insert(row, new ContentValues());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void upgradeFromVersionFiveOrEarlierAddsIsImported() {
        for (int version = 4; version <= 5; version++) {
            // Each pass starts with no database file, so the hand-made schema below is the only
            // one the helper finds.
            context.deleteDatabase("db");
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("db"), null);
            old.execSQL("CREATE TABLE shrink_list (_id INTEGER PRIMARY KEY, title TEXT, "
                    + "modify_date INTEGER NOT NULL, queued_date INTEGER NOT NULL)");
            old.execSQL("INSERT INTO shrink_list (title, modify_date, queued_date) VALUES ('old', 1, 1)");
            // setVersion writes SQLite's user_version, which the helper compares with its own 6;
            // this runs its upgrade once from 4 and once from 5.
            old.setVersion(version);
            old.close();

            SQLiteDatabase db = new DatabaseOpenHelper(context).getWritableDatabase();
            assertEquals(6, db.getVersion());
            Cursor c = db.query(DatabaseOpenHelper.TABLE_NAME, null, null, null, null, null, null);
            c.moveToFirst();
            assertEquals("old", c.getString(c.getColumnIndexOrThrow("title")));
            // The old row keeps its title and reads 0 in the new column, so the upgrade adds the
            // column to the existing data.
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow(ShrinkDbContract.COLUMN_INT_IS_IMPORTED)));
            c.close();
            db.close();
        }
    }
}
