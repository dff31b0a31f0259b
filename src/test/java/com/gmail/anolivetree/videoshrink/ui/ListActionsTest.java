/*
 * Drives the list screen against rows written straight into the content provider. It checks the
 * selection action mode, select and deselect all, delete, share, play, the rate prompt and notice,
 * media scanning, and how the adapter shows each status. insertRow writes a real file under
 * external storage, so rows have something to delete, share or play. launch builds a fresh
 * activity each time and polls with ShrinkFlowTest.waitFor until the list is ready. The action
 * mode is read from FragVideoList's private mActionMode field. Each click is followed by idling
 * the main looper, so posted work finishes before the assertions.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import static com.gmail.anolivetree.videoshrink.ui.ShrinkFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {
    private Application app;
    private ActivityShrinkList activity;
    private FragVideoList fragment;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Inserts a done row whose output file exists, or an error row with no file when size is 0. */
    private File insertRow(String name, int status, int reason) throws Exception {
        // Whatever status is passed, every row gets a real 1000-byte file in the output folder,
        // and file_len records that length.
        File file = new File(Environment.getExternalStorageDirectory(), "VideoShrink/movdir/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1000]);
        ContentValues values = new ContentValues();
        values.put("title", name);
        values.put("file_path", file.getPath());
        values.put("file_len", file.length());
        values.put("status", status);
        values.put("error_reason", reason);
        app.getContentResolver().insert(ShrinkDbContract.CONTENT_URI, values);
        return file;
    }

    private void launch(final int rows) throws Exception {
        activity = Robolectric.buildActivity(ActivityShrinkList.class).setup().get();
        fragment = (FragVideoList) activity.getFragmentManager().findFragmentById(R.id.list);
        list = activity.findViewById(android.R.id.list);
        // Rows load asynchronously, so this waits until the count matches and at least min(rows,
        // 2) children are laid out; with 0 rows it only waits for an empty list.
        waitFor(() -> list.getCount() == rows && list.getChildCount() >= Math.min(rows, 2));
    }

    private ActionMode actionMode() {
        try {
            // The field is private; a missing or renamed field surfaces as an AssertionError
            // rather than a checked exception.
            Field field = FragVideoList.class.getDeclaredField("mActionMode");
            field.setAccessible(true);
            return (ActionMode) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void tapRow(int position) {
        // Goes through the ListView's own item-click path with the row's view, position and stable
        // id, as a real tap would, then idles so the fragment's response is on screen.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickInActionMode(int itemId) {
        // performIdentifierAction runs the item as if it had been chosen, so it reaches the action
        // mode's own click handler.
        actionMode().getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rowCount() {
        // Counts through the provider rather than the list, so a delete shows up before the list
        // reloads.
        Cursor c = app.getContentResolver().query(ShrinkDbContract.CONTENT_URI, null, null, null, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void tappingRowsSelectsThemUnderAnActionModeThatEndsWithTheLastOne() throws Exception {
        insertRow("a.mp4", ShrinkDbContract.STATUS_DONE, 0);
        insertRow("b.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(2);
        // Nothing is selected at the start, so there is no action mode yet.
        assertNull(actionMode());

        tapRow(0);
        CheckBox box0 = list.getChildAt(0).findViewById(R.id.checkbox);
        assertTrue(box0.isChecked());
        ActionMode mode = actionMode();
        assertNotNull(mode);
        // With one row selected, the title is just that row's size: 1000 bytes in the platform's
        // file-size text. Play is offered because exactly one file is selected.
        assertEquals(android.text.format.Formatter.formatFileSize(app, 1000), mode.getTitle().toString());
        assertNotNull(mode.getMenu().findItem(R.id.menu_play));

        // This time the checkbox itself is clicked rather than the row; ViewVideoListItem reports
        // either route the same way.
        CheckBox box1 = list.getChildAt(1).findViewById(R.id.checkbox);
        box1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(box1.isChecked());
        // With two selected, the title becomes a count followed by the total size in brackets,
        // play leaves the menu, and share stays.
        assertTrue(mode.getTitle().toString().startsWith("2 files("));
        assertNull(mode.getMenu().findItem(R.id.menu_play));
        assertNotNull(mode.getMenu().findItem(R.id.menu_share));

        // Unselecting both rows, one by each route, must end the action mode and clear the first
        // box.
        tapRow(0);
        box1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(actionMode());
        assertFalse(box0.isChecked());
    }

    @Test
    public void rowWithoutFilePathGetsTheIncompleteMenu() throws Exception {
        // A waiting row with no file_path: the title is expected to be a bare count with no size,
        // and discard is the only one of these three items offered.
        ContentValues values = new ContentValues();
        values.put("title", "queued");
        values.put("status", ShrinkDbContract.STATUS_WAITING);
        app.getContentResolver().insert(ShrinkDbContract.CONTENT_URI, values);
        launch(1);

        tapRow(0);
        Menu menu = actionMode().getMenu();
        assertEquals("1 files", actionMode().getTitle().toString());
        assertNotNull(menu.findItem(R.id.menu_discard));
        assertNull(menu.findItem(R.id.menu_share));
        assertNull(menu.findItem(R.id.menu_play));
    }

    @Test
    public void selectAllAndDeselectAllFromOptionsMenuAndActionMode() throws Exception {
        insertRow("a.mp4", ShrinkDbContract.STATUS_DONE, 0);
        insertRow("b.mp4", ShrinkDbContract.STATUS_DONE, 0);
        insertRow("c.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(3);

        // The ids checked below assume the fresh database numbered the three inserted rows 1, 2
        // and 3.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_select_all));
        // Polled rather than asserted at once, since the selection may settle only after posted
        // work runs.
        waitFor(() -> fragment.isSelected(1) && fragment.isSelected(2) && fragment.isSelected(3));
        assertTrue(actionMode().getTitle().toString().startsWith("3 files("));
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        // Deselect all from inside the action mode must also close the mode.
        clickInActionMode(R.id.menu_deselect_all);
        waitFor(() -> !fragment.isSelected(1) && actionMode() == null);
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

        // One tap opens the mode again, then the other pairing is checked: select all from the
        // mode and deselect all from the options menu.
        tapRow(1);
        clickInActionMode(R.id.menu_select_all);
        waitFor(() -> fragment.isSelected(1) && fragment.isSelected(3));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_deselect_all));
        waitFor(() -> !fragment.isSelected(2) && actionMode() == null);
    }

    @Test
    public void deleteRemovesSelectedFilesAndRowsUnderAProgressDialog() throws Exception {
        File a = insertRow("a.mp4", ShrinkDbContract.STATUS_DONE, 0);
        File b = insertRow("b.mp4", ShrinkDbContract.STATUS_DONE, 0);
        File c = insertRow("c.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(3);
        tapRow(0);
        tapRow(1);

        // Not idled on purpose, so the next checks see the moment right after the click: the mode
        // already closed and the dialog fragment not yet committed.
        actionMode().getMenu().performIdentifierAction(R.id.menu_discard, 0);
        assertNull(actionMode());
        // Commits the pending transaction so the dialog can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(dialog.getDialog().isShowing());
        // The dialog fragment is expected to remove itself when the background delete ends; after
        // that only the unselected row remains.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(1, rowCount());
        // On disk, only one file is left in the output folder.
        assertEquals(1, new File(a.getParent()).list().length);
        waitFor(() -> list.getCount() == 1);
    }

    @Test
    public void deleteWorkerIsFoundAgainByItsIdUntilRemoved() {
        // getRetainedProgress hands back the same worker for its id until remove drops it, after
        // which the id gives null.
        DeleteWorker worker = DeleteWorker.newRetainedProgress();
        assertSame(worker, DeleteWorker.getRetainedProgress(worker.getId()));
        worker.remove();
        assertNull(DeleteWorker.getRetainedProgress(worker.getId()));
    }

    private Intent sharedIntent() {
        // Share goes through a chooser; the real share intent is carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsOneFileOrSeveralThroughAChooser() throws Exception {
        File a = insertRow("a.mp4", ShrinkDbContract.STATUS_DONE, 0);
        File b = insertRow("b.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(2);

        tapRow(0);
        clickInActionMode(R.id.menu_share);
        Intent one = sharedIntent();
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("video/*", one.getType());
        // Either file is accepted, because which row sits at position 0 depends on the list's
        // order.
        assertTrue(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b)).contains(one.getParcelableExtra(Intent.EXTRA_STREAM)));

        clickInActionMode(R.id.menu_select_all);
        waitFor(() -> fragment.isSelected(1) && fragment.isSelected(2));
        // With both rows selected, share switches to SEND_MULTIPLE with a list of stream URIs,
        // compared as sets since their order isn't fixed here.
        clickInActionMode(R.id.menu_share);
        Intent several = sharedIntent();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.getAction());
        assertEquals("video/*", several.getType());
        ArrayList<Uri> streams = several.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(new HashSet<Uri>(Arrays.asList(Uri.fromFile(a), Uri.fromFile(b))), new HashSet<Uri>(streams));
    }

    @Test
    public void playViewsTheFileOrToastsWhenNoAppCanPlayIt() throws Exception {
        File a = insertRow("a.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(1);
        tapRow(0);

        // With one row selected, play starts ACTION_VIEW on that file's URI with a video type.
        clickInActionMode(R.id.menu_play);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(a), view.getData());
        assertEquals("video/*", view.getType());

        // checkActivities makes Robolectric throw ActivityNotFoundException when nothing resolves
        // the intent, so this second play must end in the no-app toast.
        shadowOf(app).checkActivities(true);
        clickInActionMode(R.id.menu_play);
        assertEquals(app.getString(R.string.menu_play_no_app_to_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePromptShowsFromTheSeventhRowOnAndRateOpensTheStoreForGood() throws Exception {
        insertRow("1.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(1);
        // With one row the notice is hidden, and the rate prompt stays hidden while there are
        // fewer than seven rows.
        assertEquals(View.GONE, activity.findViewById(R.id.notice).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rateLayout).getVisibility());
        for (int i = 2; i <= 7; i++) {
            insertRow(i + ".mp4", ShrinkDbContract.STATUS_DONE, 0);
        }
        launch(7);
        // The seventh row brings up the prompt; deleting down to two rows leaves it shown, so once
        // shown it no longer follows the row count.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rateLayout).getVisibility());
        app.getContentResolver().delete(ShrinkDbContract.CONTENT_URI, "_id > 2", null);
        launch(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rateLayout).getVisibility());

        // Rate opens the store page for this package and hides the prompt, and the next launch
        // keeps it hidden.
        activity.findViewById(R.id.rateButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertEquals(View.GONE, activity.findViewById(R.id.rateLayout).getVisibility());
        launch(2);
        assertEquals(View.GONE, activity.findViewById(R.id.rateLayout).getVisibility());
    }

    @Test
    public void dismissHidesTheRatePromptForGoodAndTheNoticeStaysGoneOnceARowWasCounted() throws Exception {
        launch(0);
        // An empty list on a first launch shows the notice.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notice).getVisibility());
        for (int i = 1; i <= 7; i++) {
            insertRow(i + ".mp4", ShrinkDbContract.STATUS_DONE, 0);
        }
        launch(7);
        // Dismiss hides the prompt without starting any activity.
        activity.findViewById(R.id.dismissButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rateLayout).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After every row is deleted, both the prompt and the notice stay gone: rows counted
        // earlier keep the notice hidden.
        app.getContentResolver().delete(ShrinkDbContract.CONTENT_URI, null, null);
        launch(0);
        assertEquals(View.GONE, activity.findViewById(R.id.rateLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.notice).getVisibility());
    }

    @Test
    public void firstLaunchHandsStoredOutputsToTheMediaScannerOnce() throws Exception {
        final File a = insertRow("a.mp4", ShrinkDbContract.STATUS_DONE, 0);
        File b = insertRow("b.mp4", ShrinkDbContract.STATUS_DONE, 0);
        launch(2);
        // The first launch hands both stored output paths to the media scanner.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(a.getPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(b.getPath()));

        ShadowMediaScannerConnection.reset();
        launch(2);
        // The 200 ms pause gives any background scan time to appear before the test asserts that
        // the second launch handed over nothing.
        Thread.sleep(200);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void adapterShowsEachStatusWithItsMessageAndStaleJobsAsStopped() throws Exception {
        // Each entry holds status, error reason, expected status text and expected message; each
        // reason from 1 to 8 has its own message. Waiting and shrinking rows are expected to show
        // the stop text, since no job for them is in progress.
        int[][] rows = {
                {ShrinkDbContract.STATUS_WAITING, 0, R.string.status_stop, R.string.status_desc_none},
                {ShrinkDbContract.STATUS_SHRINKING, 0, R.string.status_stop, R.string.status_desc_none},
                {ShrinkDbContract.STATUS_DONE, 0, R.string.status_done, R.string.status_desc_none},
                {4, 1, R.string.status_error, R.string.status_desc_error_internal_cursor_null},
                {4, 2, R.string.status_error, R.string.status_desc_error_internal_cursor_no_column},
                {4, 3, R.string.status_error, R.string.status_desc_error_cannot_create_tmp_dir},
                {4, 4, R.string.status_error, R.string.status_desc_error_cannot_open_original_file},
                {4, 5, R.string.status_error, R.string.status_desc_error_cannot_create_output_dir},
                {4, 6, R.string.status_error, R.string.status_desc_error_cannot_write_to_storage},
                {4, 7, R.string.status_error, R.string.status_desc_error_no_such_api},
                {4, 8, R.string.status_error, R.string.status_desc_error_internal_exception},
        };
        // The index becomes the title, so each row's expected values can be found later whatever
        // order the list uses.
        for (int i = 0; i < rows.length; i++) {
            insertRow(i + ".mp4", rows[i][0], rows[i][1]);
        }
        launch(rows.length);
        for (int position = 0; position < rows.length; position++) {
            // getView with a null convert view builds a fresh row for each position, so rows
            // outside the visible area are checked too.
            View row = list.getAdapter().getView(position, null, list);
            String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
            int i = Integer.parseInt(title.substring(0, title.indexOf('.')));
            assertEquals(app.getString(rows[i][2]), ((TextView) row.findViewById(R.id.status_text)).getText().toString());
            assertEquals(app.getString(rows[i][3]), ((TextView) row.findViewById(R.id.message)).getText().toString());
            // None of these rows has a running job, so no progress bar shows; only done rows show
            // a size.
            assertEquals(View.INVISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
            assertEquals(rows[i][0] == ShrinkDbContract.STATUS_DONE ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.size_text).getVisibility());
        }
    }
}
