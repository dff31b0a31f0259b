/*
 * Creates and migrates the single SQLite table that holds the shrink queue, taking its column
 * names from ShrinkDbContract. SQLiteOpenHelper calls onCreate on a fresh database and onUpgrade
 * when the stored version is below DATABASE_VERSION. clearData empties the table by dropping it
 * and running the same creation SQL.
 */
package com.gmail.anolivetree.videoshrink.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on an existing database, so each
     * schema change needs a matching step there.
     */
    private static final int DATABASE_VERSION = 6;

    // If some columns are added, modifed or delete, change DATABASE_VERSION
    public static final String TABLE_NAME = "shrink_list";
    /**
     * The modify and queued date columns are NOT NULL with no default, so every insert must supply
     * both; ShrinkDbProvider.insert sets them itself.
     */
    private static final String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " ("
            + ShrinkDbContract.ID + " INTEGER PRIMARY KEY, "
            + ShrinkDbContract.COLUMN_STR_TITLE + " TEXT DEFAULT NULL, "
            + ShrinkDbContract.COLUMN_STR_ORIGINAL_FILE_PATH + " TEXT DEFAULT NULL, "
            + ShrinkDbContract.COLUMN_STR_FILE_PATH + " TEXT DEFAULT NULL, "
            + ShrinkDbContract.COLUMN_INT_FILE_LEN + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_HEIGHT + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_ASPECT_RATIO + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_BITRATE + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_MOVIE_LEN_MS + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_MODIFY_DATE + " INTEGER NOT NULL, "
            + ShrinkDbContract.COLUMN_INT_QUEUED_DATE + " INTEGER NOT NULL, "
            + ShrinkDbContract.COLUMN_INT_STATUS + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_ERROR_REASON + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_INT_IS_IMPORTED + " INTEGER DEFAULT 0, "
            + ShrinkDbContract.COLUMN_BLOB_THUMBNAIL + " BLOB DEFAULT NULL "
            + " )";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade from 5 or earlier adds only is_imported; any other old version falls to default
        // and the table is left as it was.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Cases 1 through 5 all reach this statement and then fall through to default. A
                // database at version 3, for example, gains is_imported, and its existing rows
                // read 0 there.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN "
                        + ShrinkDbContract.COLUMN_INT_IS_IMPORTED + " INTEGER DEFAULT 0");
            default:
                // do nothing
                break;
        }
    }

    public void clearData(SQLiteDatabase db) {
        // Dropping the table first lets onCreate's plain CREATE TABLE, which has no IF NOT EXISTS,
        // succeed; all rows and their thumbnails are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
