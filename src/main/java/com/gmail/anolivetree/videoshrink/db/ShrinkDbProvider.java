/*
 * Exposes the shrink table through a ContentProvider. A URI at the authority root addresses the
 * whole table, and one ending in a number addresses the row with that _id. Each write goes through
 * DatabaseOpenHelper, stamps dates in seconds and notifies observers of the URI it was given.
 * query registers its cursor on that same URI so those notifications reach it.
 */
package com.gmail.anolivetree.videoshrink.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ShrinkDbProvider extends ContentProvider {

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int INCOMING_LIST_COLLECTION_URI_INDICATOR = 1;
    private static final int INCOMING_LIST_SINGLE_URI_INDICATOR = 2;

    static {
        sUriMatcher.addURI(ShrinkDbContract.AUTHORITY, "", INCOMING_LIST_COLLECTION_URI_INDICATOR);
        // "#" matches only a numeric segment, so getLastPathSegment in the single-row branches
        // yields digits. Any other path gets NO_MATCH and is handled like the collection.
        sUriMatcher.addURI(ShrinkDbContract.AUTHORITY, "#", INCOMING_LIST_SINGLE_URI_INDICATOR);
    }

    private DatabaseOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseOpenHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return ShrinkDbContract.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (sUriMatcher.match(uri)) {
            case INCOMING_LIST_SINGLE_URI_INDICATOR:
                throw new IllegalArgumentException("uri has ID");
            default:
                break;
        }

        // The date is stored in seconds because integer division truncates, so 5,999 ms becomes 5.
        Long now = Long.valueOf(System.currentTimeMillis() / 1000);
        // Make sure that the fields are all set
        values.put(ShrinkDbContract.COLUMN_INT_QUEUED_DATE, now);
        values.put(ShrinkDbContract.COLUMN_INT_MODIFY_DATE, now);

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // The returned URI is CONTENT_URI with this row id appended. Row 7, for example, gives a
        // URI ending in /7, which the "#" pattern matches.
        long rowId = db.insert(DatabaseOpenHelper.TABLE_NAME, null, values);

        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(ShrinkDbContract.CONTENT_URI, String.valueOf(rowId));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Every update refreshes modify_date, even when values holds no other column.
        values.put(ShrinkDbContract.COLUMN_INT_MODIFY_DATE,
                Long.valueOf(System.currentTimeMillis() / 1000));

        switch (sUriMatcher.match(uri)) {
            case INCOMING_LIST_SINGLE_URI_INDICATOR:
                // For a single-row URI the id clause replaces any selection the caller passed
                // rather than being combined with it.
                selection = ShrinkDbContract.ID + " = " + uri.getLastPathSegment();
                break;
            default:
                break;
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.update(
                DatabaseOpenHelper.TABLE_NAME, values, selection, selectionArgs);

        getContext().getContentResolver().notifyChange(uri, null);

        return count;    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        switch (sUriMatcher.match(uri)) {
            case INCOMING_LIST_SINGLE_URI_INDICATOR:
                selection = ShrinkDbContract.ID + " = " + uri.getLastPathSegment();
                break;
            default:
                break;
        }

        // Reads use the writable handle as well, so they share the same database connection as the
        // writes.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        Cursor c = db.query(
                DatabaseOpenHelper.TABLE_NAME,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                null);

        // Registers the cursor on this URI, so a notifyChange sent by insert, update or delete
        // reaches the cursor's observers.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (sUriMatcher.match(uri)) {
            case INCOMING_LIST_SINGLE_URI_INDICATOR:
                selection = ShrinkDbContract.ID + " = " + uri.getLastPathSegment();
                break;
            default:
                break;
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count = db.delete(
                DatabaseOpenHelper.TABLE_NAME, selection, selectionArgs);

        // The notification goes to the URI the caller used, whether that is a single row or the
        // collection.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }
}
