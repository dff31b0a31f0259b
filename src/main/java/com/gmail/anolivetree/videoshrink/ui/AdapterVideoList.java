/*
 * Cursor adapter that renders rows of the shrink table into ViewVideoListItem views. Column
 * indices are cached per cursor and re-read whenever the framework passes in a different one.
 * Binding decodes the thumbnail, falls back to the file name for an empty title, and formats the
 * size and the queued time. It also turns the numeric status into text, downgrading waiting or
 * shrinking rows whose service work is gone. Selection state comes from the shared
 * ShrinkListManager, so a recycled view shows the right checkbox.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;
import com.gmail.anolivetree.videoshrink.service.IntentServiceEx;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AdapterVideoList extends CursorAdapter {
    private int mColumnIdId;
    private int mColumnIdTitle;
    private int mColumnIdOriginalFilePath;
    private int mColumnIdFilePath;
    private int mColumnIdFileLen;
    private int mColumnIdMovieLenMs;
    private int mColumnIdQueuedDate;
    private int mColumnIdStatus;
    private int mColumnIdErrorReason;
    private int mColumnIdThumbnail;

    private Cursor mCursor;
    private final Context mContext;
    private final ViewVideoListItem.ShrinkListManager mListManager;

    private DateFormat mDateFormat;
    private DateFormat mTimeFormat;
    private Resources mResources;

    public AdapterVideoList(Context ctx, ViewVideoListItem.ShrinkListManager listManager,
                            Cursor cursor) {
        // The cursor may be null; the column indices are then filled in by newView or bindView
        // once a cursor arrives.
        super(ctx, cursor);
        mContext = ctx;
        mListManager = listManager;
        mCursor = cursor;
        mResources = ctx.getResources();

        // SHORT styles in the default locale; getDateString chooses between the two.
        mDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);

        if (cursor != null) {
            setColumnIds(cursor);
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent. The indices
     * are valid only for the cursor they were read from, which is why they are refreshed whenever
     * the cursor changes.
     */
    void setColumnIds(Cursor cursor) {
        mColumnIdId = cursor.getColumnIndexOrThrow("_id");
        mColumnIdTitle = cursor.getColumnIndexOrThrow("title");
        mColumnIdOriginalFilePath = cursor.getColumnIndexOrThrow("original_file_path");
        mColumnIdFilePath = cursor.getColumnIndexOrThrow("file_path");
        mColumnIdFileLen = cursor.getColumnIndexOrThrow("file_len");
        mColumnIdMovieLenMs = cursor.getColumnIndexOrThrow("movie_len");
        mColumnIdQueuedDate = cursor.getColumnIndexOrThrow("queued_date");
        mColumnIdStatus = cursor.getColumnIndexOrThrow("status");
        mColumnIdErrorReason = cursor.getColumnIndexOrThrow("error_reason");
        mColumnIdThumbnail = cursor.getColumnIndexOrThrow("thumbnail");
    }

    /**
     * Reads mCursor at its current position, which the framework has already moved to this row.
     * Views of any other type are left untouched.
     */
    public void bindView(View convertView, int position) {
        if (convertView instanceof ViewVideoListItem) {
            long id = mCursor.getLong(mColumnIdId);

            // Decoded on every bind. A null blob or undecodable bytes leave bm null, and the image
            // is made invisible rather than gone, so its space stays reserved.
            byte[] data = mCursor.getBlob(mColumnIdThumbnail);
            Bitmap bm = null;
            if (data != null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.thumbnail);
            if (bm != null) {
                iv.setImageBitmap(bm);
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.INVISIBLE);
            }

            String title = mCursor.getString(mColumnIdTitle);
            String filePath = mCursor.getString(mColumnIdFilePath);
            // An empty title falls back to the last path segment, e.g. a file_path ending in
            // "/a/clip.mp4" shows "clip.mp4".
            if (title.isEmpty()) {
                File file = new File(filePath);
                title = file.getName();
            }

            long sizeInByte = mCursor.getLong(mColumnIdFileLen);

            setTextForView(convertView, R.id.title, title);
            setTextForView(convertView, R.id.size_text, getSizeText());
            setTextForView(convertView, R.id.date, getDateString());
            setStatusForView(convertView, id);

            ViewVideoListItem shrinkItem = (ViewVideoListItem) convertView;
            shrinkItem.setData(id, position, filePath, sizeInByte);

            // Views are recycled, so the checkbox must be reset from the manager on every bind.
            shrinkItem.getCheckBox().setChecked(mListManager.isSelected(id));
        }
    }

    private String getDateString() {
        // queued_date holds seconds, so it is scaled to milliseconds; for example, 1000 becomes a
        // Date at 1,000,000 ms.
        Date date = new Date(1000L * mCursor.getLong(mColumnIdQueuedDate));

        String dateString = null;

        // A row queued before midnight today shows only its date; one queued since midnight shows
        // only its time.
        if (date.before(getStartOfToday())) {
            dateString = mDateFormat.format(date);
        } else {
            dateString = mTimeFormat.format(date);
        }

        return dateString;
    }

    /**
     * Midnight at the start of the current day in the default time zone, found by zeroing every
     * field below the day.
     */
    private Date getStartOfToday() {
        Calendar today = new GregorianCalendar();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTime();
    }

    private String getSizeText() {
        long bytes = mCursor.getLong(mColumnIdFileLen);
        String sizeText = "";
        // A negative length shows an empty string; zero still formats.
        if (bytes >= 0) {
            sizeText = Formatter.formatFileSize(mContext, bytes);
        }
        return sizeText;
    }

    /**
     * Codes 1 to 4 and the display-only 100 map to labels; anything else throws. The message
     * reports the raw column value, not the possibly rewritten argument.
     */
    private int getStatusStringId(int status) {
        int id;
        switch (status) {
            case ShrinkDbContract.STATUS_WAITING:
                id = R.string.status_waiting;
                break;
            case ShrinkDbContract.STATUS_SHRINKING:
                id = R.string.status_shrinking;
                break;
            case ShrinkDbContract.STATUS_DONE:
                id = R.string.status_done;
                break;
            case ShrinkDbContract.STATUS_ERROR:
                id = R.string.status_error;
                break;
            case ShrinkDbContract.STATUS_USER1:
                id = R.string.status_stop;
                break;
            default:
                throw new IllegalStateException("Unknown status: " + mCursor.getInt(mColumnIdStatus));
        }
        return id;
    }

    private int getStatusLongStringId(int status) {
        // Only status 4 gets a detail string; every other status gets status_desc_none. For
        // example, error_reason 8 has no case and keeps the internal-exception text.
        int id = R.string.status_desc_none;
        if (status == ShrinkDbContract.STATUS_ERROR) {
            // unlisted error reasons are reported as an internal exception
            id = R.string.status_desc_error_internal_exception;
            int reason = mCursor.getInt(mColumnIdErrorReason);
            switch (reason) {
                case ShrinkDbContract.ERROR_INTERNAL_CURSOR_NULL:
                    id = R.string.status_desc_error_internal_cursor_null;
                    break;
                case ShrinkDbContract.ERROR_INTERNAL_NO_COLUMN:
                    id = R.string.status_desc_error_internal_cursor_no_column;
                    break;
                case ShrinkDbContract.ERROR_CANNOT_CREATE_TMP_DIR:
                    id = R.string.status_desc_error_cannot_create_tmp_dir;
                    break;
                case ShrinkDbContract.ERROR_CANNOT_OPEN_ORIGINAL_FILE:
                    id = R.string.status_desc_error_cannot_open_original_file;
                    break;
                case ShrinkDbContract.ERROR_CANNOT_CREATE_OUTPUT_DIRECTORY:
                    id = R.string.status_desc_error_cannot_create_output_dir;
                    break;
                case ShrinkDbContract.ERROR_CANNOT_WRITE_TO_STORAGE:
                    id = R.string.status_desc_error_cannot_write_to_storage;
                    break;
                case ShrinkDbContract.ERROR_NO_SUCH_API:
                    id = R.string.status_desc_error_no_such_api;
                    break;
            }
        }
        return id;
    }

    private void setStatusForView(View parent, long id) {
        int status = mCursor.getInt(mColumnIdStatus);

        // A service shrinking the video might be destroyed by OS.
        // In case the service is really destroyed, do not treat the shrink item
        // as a running one.
        if (status == ShrinkDbContract.STATUS_SHRINKING || status == ShrinkDbContract.STATUS_WAITING) {
            if (!IntentServiceEx.isInProgress(id)) {
                // 100 is the code getStatusStringId maps to status_stop. The change is for display
                // only and is never written back to the row.
                status = ShrinkDbContract.STATUS_USER1;
            }
        }

        setTextForView(parent, R.id.status_text, mResources.getString(getStatusStringId(status)));
        setTextForView(parent, R.id.message, mResources.getString(getStatusLongStringId(status)));

        View progressBar = parent.findViewById(R.id.progress_bar);
        // Tested after the rewrite, so a row whose service work is gone shows no progress bar.
        if (status == ShrinkDbContract.STATUS_SHRINKING || status == ShrinkDbContract.STATUS_WAITING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }

        View sizeText = parent.findViewById(R.id.size_text);
        // The size appears only for status 3. GONE collapses its space for every other status.
        if (status == ShrinkDbContract.STATUS_DONE) {
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }

    private void setTextForView(View parent, int viewId, String text) {
        TextView tv = (TextView) parent.findViewById(viewId);
        tv.setText(text);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        ViewVideoListItem view = (ViewVideoListItem)
                inflater.inflate(R.layout.shrink_list_item, null);
        // The manager must be set before the view is first bound, because the view is handed back
        // to bindView next.
        view.setShrinkListManager(mListManager);

        // Detects a swapped cursor so the cached indices match the cursor bindView will read.
        if (mCursor != cursor) {
            mCursor = cursor;
            setColumnIds(cursor);
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The framework positions the cursor on the row before this call, so the cursor's position
        // is the row's list position.
        if (mCursor != cursor) {
            mCursor = cursor;
            setColumnIds(cursor);
        }

        bindView(view, cursor.getPosition());
    }
}
