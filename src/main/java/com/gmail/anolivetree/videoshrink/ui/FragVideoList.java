/*
 * Lists the rows of the shrink database's content provider, newest modify_date first, through a
 * CursorLoader, and keeps the rows the user has checked in a map from row id to file path and
 * size. Every change to that map goes through setActionMode, which starts, refreshes or ends the
 * contextual action mode. The action mode's title and menu are built from the map. Select all and
 * deselect all only set a flag and restart the loader, so onLoadFinished rebuilds the selection
 * from the fresh cursor. A delete hands the selection to a DeleteWorker remembered by id, so a
 * recreated fragment can find it again in onResume and show the progress dialog until onFinished.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.Formatter;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FragVideoList extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, ViewVideoListItem.ShrinkListManager,
        DeleteWorker.RetainedProgressListener {

    /**
     * Wraps a ProgressDialog in a DialogFragment so the fragment manager owns it; the message
     * travels in the arguments bundle so a recreated dialog can read it again.
     */
    public static class ProgressDialogFragment extends DialogFragment {
        static ProgressDialogFragment newInstance(String msg) {
            ProgressDialogFragment f = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString("msg", msg);
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Indeterminate (true) and not cancelable (false), so the user cannot close it while
            // the delete runs; only dismissDeleteProgress closes it.
            return ProgressDialog.show(getActivity(), null, getArguments().getString("msg"),
                    true, false);
        }
    }

    /**
     * Saved-state keys; the three selection arrays are written in parallel, so index i of each
     * describes the same row.
     */
    private static final String BUNDLE_SAVED_DELETE_WORKER_ID = "worker_id";
    private static final String BUNDLE_SAVED_ROW_IDS = "download_ids";
    private static final String BUNDLE_SAVED_FILENAMES = "filenames";
    private static final String BUNDLE_SAVED_FILESIZES = "filesizes";

    /**
     * Values for mSelectFlag that tell onLoadFinished how to rebuild the selection after a loader
     * restart; 0 leaves the selection as it is.
     */
    private static final int FLAG_SELECT_ALL = 1;
    private static final int FLAG_DESELECT_ALL = 2;

    AdapterVideoList mAdapter;
    /**
     * Selected rows keyed by _id; a null file name here sends onPrepareActionMode to the
     * incomplete-file menu.
     */
    private final Map<Long, SelectionObjAttrs> mSelectedIds
            = new HashMap<Long, SelectionObjAttrs>();
    private int mSelectFlag = 0;
    private DeleteWorker mDeleteWorker = null;
    /**
     * Written to saved state so a recreated fragment can look the worker up again; 0 means no
     * delete is being tracked.
     */
    private int mDeleteWorkerId = 0;

    private ActionMode mActionMode = null;
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // The menu is cleared and rebuilt on every invalidate, because the selection may have
            // changed since the last call.
            menu.clear();
            MenuInflater inflater = actionMode.getMenuInflater();
            boolean hasIncompleteFile = false;
            long totalSize = 0;
            // Sums the sizes until the first null file name; once one is found the sum is not
            // used. Example: two complete files of 1 MB and 3 MB give the title "2 files(" plus
            // the formatted 4 MB and the many-files menu, while one file shows only its formatted
            // size.
            for (SelectionObjAttrs attr : mSelectedIds.values()) {
                if (attr.getFileName() == null) {
                    hasIncompleteFile = true;
                    break;
                }
                totalSize += attr.getFileSize();
            }
            if (!hasIncompleteFile) {
                String totalSizeStr = Formatter.formatFileSize(getActivity(), totalSize);
                if (mSelectedIds.size() > 1) {
                    actionMode.setTitle(String.format("%d files(%s)", mSelectedIds.size(), totalSizeStr));
                    inflater.inflate(R.menu.menu_selected_many_complete, menu);
                } else {
                    actionMode.setTitle(String.format("%s", totalSizeStr));
                    inflater.inflate(R.menu.menu_selected_one_complete, menu);
                }
            } else {
                actionMode.setTitle(String.format("%d files", mSelectedIds.size()));
                inflater.inflate(R.menu.menu_selected_incomplete, menu);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Closing the mode clears the selection through a loader restart, and the null lets
            // setActionMode start a new mode on the next selection.
            actionDeselectAll();
            mActionMode = null;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Returns true with an empty menu; the items are added in onPrepareActionMode.
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            return handleMenuClick(actionMode, menuItem);
        }
    };

    /**
     * The dialog currently shown for a delete; dismissDeleteProgress closes it through this
     * reference.
     */
    DialogFragment mDeleteDialogFragment = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Rebuilds the selection from the parallel arrays written by onSaveInstanceState; they
        // exist only when something was selected. It then attaches an adapter with no cursor and
        // starts loader 0, and onLoadFinished supplies the cursor and brings back the action mode
        // for a restored selection.
        super.onActivityCreated(savedInstanceState);

        mSelectedIds.clear();
        if (savedInstanceState != null) {
            long[] rowIds = savedInstanceState.getLongArray(BUNDLE_SAVED_ROW_IDS);
            String[] filenames = savedInstanceState.getStringArray(BUNDLE_SAVED_FILENAMES);
            long[] filesizes = savedInstanceState.getLongArray(BUNDLE_SAVED_FILESIZES);

            if (rowIds != null && rowIds.length > 0) {
                for (int i = 0; i < rowIds.length; ++i) {
                    mSelectedIds.put(rowIds[i], new SelectionObjAttrs(filenames[i], filesizes[i]));
                }
            }
        }

        setEmptyText("No files");
        mAdapter = new AdapterVideoList(getActivity(), this, null);
        setListAdapter(mAdapter);
        getLoaderManager().initLoader(0, Bundle.EMPTY, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the worker id is restored here; the selection is restored later, in
        // onActivityCreated.
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mDeleteWorkerId = savedInstanceState.getInt(BUNDLE_SAVED_DELETE_WORKER_ID);
        } else {
            mDeleteWorkerId = 0;
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        // Reattaches to a delete started before recreation. If the worker is no longer retained,
        // the id is dropped. If the worker is still running, the fragment listens again and shows
        // the dialog. If it finished while detached, it is removed from the retained store and the
        // fields are reset.
        super.onResume();

        if (mDeleteWorkerId != 0) {
            mDeleteWorker = DeleteWorker.getRetainedProgress(mDeleteWorkerId);
            if (mDeleteWorker == null) {
                mDeleteWorkerId = 0;
            } else {
                if (!mDeleteWorker.isFinished()) {
                    mDeleteWorker.setOnFinishListener(this);
                    showDeleteProgress();
                } else {
                    mDeleteWorker.remove();
                    mDeleteWorker = null;
                    mDeleteWorkerId = 0;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Detaches the listener so onFinished is not called on a paused fragment, and closes the
        // dialog; onResume shows it again if the delete is still running.
        super.onPause();

        if (mDeleteWorker != null) {
            mDeleteWorker.setOnFinishListener(null);
            dismissDeleteProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mDeleteWorker != null) {
            dismissDeleteProgress();
            mDeleteWorker.setOnFinishListener(null);
        }
    }

    @Override
    public void onFinished(Object arg, Object result) {
        dismissDeleteProgress();
        mDeleteWorkerId = 0;
        mDeleteWorker = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader 0 selects every column of every row; onLoadFinished relies on the _id, file_path
        // and file_len columns being among them.
        return new CursorLoader(getActivity(), ShrinkDbContract.CONTENT_URI,
                null,
                null,
                null,
                "modify_date DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The pending flag is applied to the new cursor and then reset to 0, so a later reload
        // leaves the selection alone.
        mAdapter.swapCursor(data);

        switch (mSelectFlag) {
            case 0:
                break;
            case FLAG_SELECT_ALL:
                mSelectedIds.clear();
                if (data != null) {
                    // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                    // selection stays empty and setActionMode closes the mode.
                    data.moveToFirst();
                    int colId = data.getColumnIndexOrThrow("_id");
                    int colPath = data.getColumnIndexOrThrow("file_path");
                    int colLen = data.getColumnIndexOrThrow("file_len");
                    while (!data.isAfterLast()) {
                        long id = data.getLong(colId);
                        String path = data.getString(colPath);
                        long totalBytes = data.getLong(colLen);
                        mSelectedIds.put(id, new SelectionObjAttrs(path, totalBytes));
                        data.moveToNext();
                    }
                }
                break;
            case FLAG_DESELECT_ALL:
                mSelectedIds.clear();
                break;
        }
        mSelectFlag = 0;

        // Brings the action mode in line with the rebuilt selection.
        setActionMode();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    @Override
    public boolean isSelected(long id) {
        return mSelectedIds.containsKey(id);
    }

    @Override
    public void onSelectionChanged(long id, boolean isChecked, String fileName, long totalBytes) {
        if (isChecked) {
            mSelectedIds.put(id, new SelectionObjAttrs(fileName, totalBytes));
        } else {
            mSelectedIds.remove(id);
        }
        setActionMode();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((ViewVideoListItem)v).toggle();
    }

    /**
     * Starts the action mode on the first selected row and invalidates it on later changes, which
     * reruns onPrepareActionMode. It finishes the mode when nothing is selected.
     */
    private void setActionMode() {
        if (mSelectedIds.size() > 0) {
            if (mActionMode == null) {
                mActionMode = getActivity().startActionMode(mActionModeCallback);
            } else {
                mActionMode.invalidate();
            }
        } else {
            if (mActionMode != null) {
                mActionMode.finish();
                mActionMode = null;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options menu passes no action mode; handleMenuClick does not use it.
        return handleMenuClick(null, item);
    }

    // Shared by the options menu and the action mode menu.
    public boolean handleMenuClick(ActionMode actionMode, MenuItem menuItem) {
        boolean ret = true;

        // Ids not handled here return false, so other handlers may take the item.
        switch (menuItem.getItemId()) {
            case R.id.menu_select_all:
                actionSelectAll();
                break;
            case R.id.menu_deselect_all:
                actionDeselectAll();
                break;
            case R.id.menu_discard:
                actionDelete();
                break;
            case R.id.menu_share:
                actionShare();
                break;
            case R.id.menu_play:
                actionPlay();
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }

    /**
     * Plays the first value of the selection map, which is the only one when the single-file menu
     * is shown. The file Uri is opened with ACTION_VIEW, and a toast appears when no app can open
     * video.
     */
    private void actionPlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Object[] items = mSelectedIds.values().toArray();
        intent.setDataAndType(Uri.fromFile(new File(((SelectionObjAttrs)items[0]).getFileName())), "video/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.menu_play_no_app_to_open, Toast.LENGTH_LONG).show();
        }
    }

    private void actionShare() {
        Intent intent = new Intent();

        // More than one selected row sends every path with ACTION_SEND_MULTIPLE; otherwise the
        // loop runs once and builds a single ACTION_SEND.
        if (mSelectedIds.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Parcelable> attachments = new ArrayList<Parcelable>();
            for (SelectionObjAttrs i : mSelectedIds.values()) {
                String fileName = i.getFileName();
                attachments.add(Uri.fromFile(new File(fileName)));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            intent.setType("video/*");
        } else {
            for (SelectionObjAttrs i : mSelectedIds.values()) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(i.getFileName())));
                intent.setType("video/*");
            }
        }

        // always show application chooser.
        Intent intentNew = Intent.createChooser(intent, getText(R.string.share_video_dialog_title));
        startActivity(intentNew);
    }

    /**
     * Instead of walking the adapter, this restarts the loader; onLoadFinished sees the flag and
     * fills mSelectedIds from the fresh cursor.
     */
    private void actionSelectAll() {
        mSelectFlag = FLAG_SELECT_ALL;
        getLoaderManager().restartLoader(0, Bundle.EMPTY, this);
    }

    private void actionDeselectAll() {
        mSelectFlag = FLAG_DESELECT_ALL;
        getLoaderManager().restartLoader(0, Bundle.EMPTY, this);
    }

    private void actionDelete() {
        // Starts a retained worker on the current selection, then shows progress, clears the
        // selection and ends the action mode.
        mDeleteWorker = DeleteWorker.newRetainedProgress();
        // The id is what onResume and saved state use to find this worker again after recreation.
        mDeleteWorkerId = mDeleteWorker.getId();
        // The listener is set before the start, so a quick delete still reports its finish.
        mDeleteWorker.setOnFinishListener(this);
        mDeleteWorker.start(getActivity().getContentResolver(), mSelectedIds);

        showDeleteProgress();
        mSelectedIds.clear();
        setActionMode();
    }

    @Override
    public ListView getCurrentView() {
        return getListView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(BUNDLE_SAVED_DELETE_WORKER_ID, mDeleteWorkerId);

        int len = mSelectedIds.size();
        if (len == 0) return;
        long[] rowIds = new long[len];
        String[] filenames = new String[len];
        long[] filesizes = new long[len];
        int i = 0;
        for (long l: mSelectedIds.keySet()) {
            rowIds[i] = l;
            SelectionObjAttrs obj = mSelectedIds.get(rowIds[i]);
            filenames[i] = obj.getFileName();
            filesizes[i] = obj.getFileSize();
            ++i;
        }
        outState.putLongArray(BUNDLE_SAVED_ROW_IDS, rowIds);
        outState.putStringArray(BUNDLE_SAVED_FILENAMES, filenames);
        outState.putLongArray(BUNDLE_SAVED_FILESIZES, filesizes);
    }

    private void showDeleteProgress() {
        // Creates a new dialog fragment on each call under the tag "dialog" and keeps it for
        // dismissDeleteProgress.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        mDeleteDialogFragment = ProgressDialogFragment.newInstance(getString(R.string.progress_deleting));
        mDeleteDialogFragment.show(ft, "dialog");
    }

    private void dismissDeleteProgress() {
        mDeleteDialogFragment.dismiss();
    }

    /**
     * Path and size of one selected row, set once in the constructor and read through getters.
     */
    public static class SelectionObjAttrs {
        private String mFileName;
        private long mFileSize;

        SelectionObjAttrs(String fileName, long fileSize) {
            mFileName = fileName;
            mFileSize = fileSize;
        }

        String getFileName() {
            return mFileName;
        }

        long getFileSize() {
            return mFileSize;
        }
    };
}
