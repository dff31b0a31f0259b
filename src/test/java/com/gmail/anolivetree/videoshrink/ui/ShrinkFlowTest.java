/*
 * Runs the shrink flow from end to end under Robolectric: picking or sharing a video, loading its
 * details on the parameter screen, choosing size and rate, queueing a job, running ShrinkService
 * on it and seeing the result in the list. AnsweringMediaScanner replaces
 * MediaScannerConnection.scanFile, so scans complete at once, or, while sHold is set, wait in
 * sHeld until a test runs them, which catches a job in the middle of its run. MediaStoreProvider
 * answers any query with one DATA column holding the URI's path. setUp resets the static scanner
 * state and copies the bundled clip into external storage. waitFor is the polling helper that
 * ListActionsTest also uses.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.anolivetree.videoshrink.MyReflectionException;
import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;
import com.gmail.anolivetree.videoshrink.service.IntentServiceEx;
import com.gmail.anolivetree.videoshrink.service.ShrinkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShrinkFlowTest.AnsweringMediaScanner.class)
public class ShrinkFlowTest {

    /** Answers each scan at once, or when released while held. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringMediaScanner {
        /**
         * Static because Robolectric calls the shadow method without an instance, and the tests
         * must reach the same state; setUp resets both fields.
         */
        static boolean sHold;
        static final List<Runnable> sHeld = new ArrayList<Runnable>();

        @Implementation
        protected static void scanFile(android.content.Context context, final String[] paths, String[] mimeTypes,
                                       final MediaScannerConnection.OnScanCompletedListener callback) {
            // Reports each path back with a null URI, and skips the report when no callback was
            // given.
            Runnable answer = () -> {
                for (String path : paths) {
                    if (callback != null) {
                        callback.onScanCompleted(path, null);
                    }
                }
            };
            // While holding, the answers queue up, so whatever waits on the scan callback keeps
            // waiting until a test runs the entry.
            if (sHold) {
                sHeld.add(answer);
            } else {
                answer.run();
            }
        }
    }

    /** A media store whose DATA column names the file at the Uri's path. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            c.addRow(new Object[] {uri.getPath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // No type, and the write operations change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;
    private File video;
    private ActivityController<ActivityShrinkParam> paramScreen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The scanner fields are static, so each test starts with scans answered at once and
        // nothing queued.
        AnsweringMediaScanner.sHold = false;
        AnsweringMediaScanner.sHeld.clear();
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        video.getParentFile().mkdirs();
        // Copied afresh each time, because one test deletes the source partway through.
        try (InputStream in = getClass().getResourceAsStream("/video.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, at least ten seconds, idling the main looper
     * between checks so posted callbacks can make the condition true; fails with "timed out" if it
     * never does.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Intent share(Uri uri) {
        // The form of intent used to share a video: ACTION_SEND, a video type and the URI in
        // EXTRA_STREAM.
        return new Intent(Intent.ACTION_SEND).setType("video/*").putExtra(Intent.EXTRA_STREAM, uri);
    }

    /** Opens the parameter screen for the shared Uri and waits until the loader is through. */
    private FragShrinkParam openParamScreen(Uri uri) throws InterruptedException {
        // The controller is kept so a later test can recreate this same activity.
        paramScreen = Robolectric.buildActivity(ActivityShrinkParam.class, share(uri)).setup();
        final ActivityShrinkParam activity = paramScreen.get();
        final FragShrinkParam fragment =
                (FragShrinkParam) activity.getFragmentManager().findFragmentById(android.R.id.content);
        // Ends when the fragment has its info or the activity gave up and is finishing, so both
        // the loaded and the failed cases come back here.
        waitFor(() -> fragment.mVideoInfo != null || activity.isFinishing());
        return fragment;
    }

    private Cursor queryRow(Uri row) {
        Cursor c = app.getContentResolver().query(row, null, null, null, null);
        // Fails the test if the row isn't there.
        assertTrue(c.moveToFirst());
        return c;
    }

    private static int intOf(Cursor c, String column) {
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    /** Runs the service from the intent that the app started, as the platform would. */
    private Uri runStartedService() {
        // Robolectric only records startService, so the recorded intent is run by hand: create,
        // then startCommand with start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ShrinkService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildService(ShrinkService.class, intent).create().startCommand(0, 1);
        // The intent's data is the job's row URI; IntentServiceEx tracks the number in its last
        // segment.
        return intent.getData();
    }

    @Test
    public void pickedVideoOpensParamScreenAsSendAndCancelledPickOpensNothing() {
        ActivityShrinkList list = Robolectric.buildActivity(ActivityShrinkList.class).setup().get();
        list.findViewById(R.id.selectVideoButton).performClick();

        ShadowActivity shadow = shadowOf(list);
        // Picking goes through startActivityForResult with a chooser, so the same intent is also
        // the next started activity.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        assertEquals(chooser, shadow.getNextStartedActivity());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());

        // A cancelled pick starts nothing. An OK result forwards the picked URI to the parameter
        // screen as ACTION_SEND with EXTRA_STREAM, the same form a share from another app takes.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/video/media/7");
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent param = shadow.getNextStartedActivity();
        assertEquals(ActivityShrinkParam.class.getName(), param.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, param.getAction());
        assertEquals(picked, param.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharedVideoReachesParamScreenThroughManifestFilter() {
        Intent send = share(Uri.fromFile(video));
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // class.
        ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
        assertEquals(ActivityShrinkParam.class.getName(), target.activityInfo.name);

        Activity activity = Robolectric.buildActivity(ActivityShrinkParam.class, send).setup().get();
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof FragShrinkParam);
    }

    @Test
    public void loaderReadsFileUriMediaStorePathAndCopiedContent() throws Exception {
        VideoInfo info = openParamScreen(Uri.fromFile(video)).mVideoInfo;
        assertEquals(video.getPath(), info.mFilePath);
        assertFalse(info.mIsImported);
        // Properties of the bundled clip: 320x240, an aspect value of 3, about one second long,
        // and a bitrate between 64000 and 96000.
        assertEquals(320, info.mOrgWidth);
        assertEquals(240, info.mOrgHeight);
        assertEquals(3, info.mOrgAspectRatio);
        assertTrue(info.mOrgDurationMs >= 1000 && info.mOrgDurationMs < 1100);
        assertTrue(info.mOrgVideoBitrate > 64000 && info.mOrgVideoBitrate < 96000);
        assertNotNull(info.mOrgThumbnail);

        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        info = openParamScreen(Uri.parse("content://media" + video.getPath())).mVideoInfo;
        assertEquals(video.getPath(), info.mFilePath);
        assertFalse(info.mIsImported);

        Uri streamed = Uri.parse("content://downloads/clip");
        // A URI with only a stream behind it: the loader is expected to copy it into
        // VideoShrink/imported under a numeric .mp4 name, byte for byte, and mark it imported.
        shadowOf(app.getContentResolver()).registerInputStream(streamed, new FileInputStream(video));
        info = openParamScreen(streamed).mVideoInfo;
        File imported = new File(info.mFilePath);
        assertTrue(info.mIsImported);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoShrink/imported"),
                imported.getParentFile());
        assertTrue(imported.getName().matches("\\d+\\.mp4"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(imported.toPath()));
        assertEquals(320, info.mOrgWidth);
    }

    @Test
    public void fileThatIsNotAVideoShowsCannotParseAndCloses() throws Exception {
        // The right extension with wrong content: the loader must fail, show the cannot-parse
        // toast and finish the activity.
        File text = new File(video.getParentFile(), "notes.mp4");
        Files.write(text.toPath(), "not a video at all".getBytes());

        FragShrinkParam fragment = openParamScreen(Uri.fromFile(text));
        assertTrue(fragment.getActivity().isFinishing());
        assertEquals(app.getString(R.string.cannot_parse_video_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paramScreenShowsOriginalAndOffersSmallerSizesAndLowerRates() throws Exception {
        FragShrinkParam f = openParamScreen(Uri.fromFile(video));
        assertEquals(View.VISIBLE, f.mViewLayoutParam.getVisibility());
        assertEquals("320x240", f.mTextOriginalResolution.getText().toString());
        assertEquals(FragShrinkParam.toFormatPrecise(f.mVideoInfo.mOrgVideoBitrate),
                f.mTextOriginalBitRate.getText().toString());
        assertEquals("1 sec", f.mTextOriginalDuration.getText().toString());
        assertEquals("1 sec", f.mTextOutputDuration.getText().toString());

        // For this source, the size list offers only the original and 176x144, and the rate list
        // has 13 entries starting at 8Mbps, with 64000 selected by default.
        assertEquals(2, f.mSizeAdapter.getCount());
        assertEquals("320x240", f.mSizeAdapter.getItem(0).toString());
        assertEquals("176x144", f.mSizeAdapter.getItem(1).toString());
        assertEquals(13, f.mBitrateAdapter.getCount());
        assertEquals("8Mbps", f.mBitrateAdapter.getItem(0).toString());
        assertEquals(64000, ((FragShrinkParam.VideoBitrateItem) f.mSpinnerBitRate.getSelectedItem()).rate);
        String size64k = f.mTextOutputFileSize.getText().toString();
        String quality64k = f.mTextOutputQuality.getText().toString();

        // Picking the last rate must change both the size and the quality estimates; idling lets
        // the spinner's selection listener run.
        f.mSpinnerBitRate.setSelection(f.mBitrateAdapter.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(size64k.equals(f.mTextOutputFileSize.getText().toString()));
        assertFalse(quality64k.equals(f.mTextOutputQuality.getText().toString()));
        f.mSpinnerResolution.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // After 176x144 is chosen, the quality shown is calcQuality for 28000 at that size, so the
        // last rate entry is 28000.
        assertEquals(String.format("%.2f", FragShrinkParam.calcQuality(28000, 176, 144)),
                f.mTextOutputQuality.getText().toString());

        // The drop-down rows use a fuller layout than the closed spinner: an image beside each
        // size, and a line beginning "Size" under each rate.
        View row2 = f.mSizeAdapter.getDropDownView(0, null, f.mSpinnerResolution);
        assertEquals("320x240", ((TextView) row2.findViewById(R.id.text1)).getText().toString());
        assertNotNull(row2.findViewById(R.id.image));
        View row3 = f.mBitrateAdapter.getDropDownView(0, null, f.mSpinnerBitRate);
        assertEquals("8Mbps", ((TextView) row3.findViewById(R.id.text1)).getText().toString());
        assertTrue(((TextView) row3.findViewById(R.id.text3)).getText().toString().startsWith("Size"));

        f.getView().findViewById(R.id.cancelButton).performClick();
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void videoSmallerThanEverySizeShowsNoSizeAndCannotStart() throws Exception {
        File tiny = new File(video.getParentFile(), "tiny.mp4");
        try (InputStream in = getClass().getResourceAsStream("/video_160x120.mp4")) {
            Files.copy(in, tiny.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // A device tells of a selection after layout, and only when it changed.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally so it can't carry over into later tests in the same
        // JVM.
        try {
            FragShrinkParam f = openParamScreen(Uri.fromFile(tiny));
            assertEquals("160x120", f.mTextOriginalResolution.getText().toString());
            // A 160x120 source gets no size choice at all, so start stays disabled, and the second
            // line of a rate drop-down row reads the quality label.
            assertEquals(0, f.mSizeAdapter.getCount());
            assertFalse(f.getView().findViewById(R.id.startButton).isEnabled());
            View row3 = f.mBitrateAdapter.getDropDownView(0, null, f.mSpinnerBitRate);
            assertEquals(app.getString(R.string.dropdown_quality),
                    ((TextView) row3.findViewById(R.id.text2)).getText().toString());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void startQueuesJobAndServiceExportsItIntoTheList() throws Exception {
        Uri streamed = Uri.parse("content://downloads/clip");
        shadowOf(app.getContentResolver()).registerInputStream(streamed, new FileInputStream(video));
        FragShrinkParam f = openParamScreen(streamed);
        File imported = new File(f.mVideoInfo.mFilePath);
        // Start queues one waiting row and returns to the list. The row holds the chosen height
        // and rate, a thumbnail blob, and an output path in VideoShrink/movdir named from digits
        // plus a 14-digit stamp.
        f.getView().findViewById(R.id.startButton).performClick();

        assertTrue(f.getActivity().isFinishing());
        assertEquals(ActivityShrinkList.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        Cursor c = app.getContentResolver().query(ShrinkDbContract.CONTENT_URI, null, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(ShrinkDbContract.STATUS_WAITING, intOf(c, "status"));
        assertEquals(240, intOf(c, "height"));
        assertEquals(64000, intOf(c, "bitrate"));
        assertNotNull(c.getBlob(c.getColumnIndexOrThrow("thumbnail")));
        File out = new File(c.getString(c.getColumnIndexOrThrow("file_path")));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoShrink/movdir"), out.getParentFile());
        assertTrue(out.getName().matches("\\d+-\\d{14}\\.mp4"));
        c.close();

        // IntentServiceEx drops the id from its in-progress set only after onHandleIntent returns,
        // so polling that set waits for the job to end.
        final Uri row = runStartedService();
        waitFor(() -> !IntentServiceEx.isInProgress(Long.parseLong(row.getLastPathSegment())));
        c = queryRow(row);
        assertEquals(ShrinkDbContract.STATUS_DONE, intOf(c, "status"));
        assertEquals(out.length(), c.getLong(c.getColumnIndexOrThrow("file_len")));
        // The output is as long as the source, and the imported copy is gone once the job is done.
        assertEquals(video.length(), out.length());
        assertFalse(imported.exists());
    }

    @Test
    public void jobWhoseSourceIsGoneEndsInError() throws Exception {
        FragShrinkParam f = openParamScreen(Uri.fromFile(video));
        f.getView().findViewById(R.id.startButton).performClick();
        // The source is deleted after queueing, so the service cannot open it and the row must end
        // in STATUS_ERROR with that reason.
        video.delete();

        final Uri row = runStartedService();
        waitFor(() -> !IntentServiceEx.isInProgress(Long.parseLong(row.getLastPathSegment())));
        Cursor c = queryRow(row);
        assertEquals(ShrinkDbContract.STATUS_ERROR, intOf(c, "status"));
        assertEquals(ShrinkDbContract.ERROR_CANNOT_OPEN_ORIGINAL_FILE, intOf(c, "error_reason"));
    }

    /**
     * Looks up rows by title, since their order isn't fixed here; only children that are laid out
     * are searched.
     */
    private View rowTitled(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String textOf(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsRunningStoppedAndFinishedJobs() throws Exception {
        // Holding scans keeps the started job from finishing, so the list can be seen while it
        // runs.
        AnsweringMediaScanner.sHold = true;
        FragShrinkParam f = openParamScreen(Uri.fromFile(video));
        f.getView().findViewById(R.id.startButton).performClick();
        final Uri running = runStartedService();
        // A held scan shows the service got far enough to ask the scanner.
        waitFor(() -> !AnsweringMediaScanner.sHeld.isEmpty());

        // A waiting row that no service is running, expected to show as stopped.
        ContentValues stale = new ContentValues();
        stale.put("title", "stale");
        stale.put("file_path", "/sdcard/stale.mp4");
        stale.put("status", ShrinkDbContract.STATUS_WAITING);
        app.getContentResolver().insert(ShrinkDbContract.CONTENT_URI, stale);

        ActivityShrinkList activity = Robolectric.buildActivity(ActivityShrinkList.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(2, list.getChildCount());
        // Column 1 of the row is read as the title here.
        String runningTitle = queryRow(running).getString(1);
        View row = rowTitled(list, runningTitle);
        assertEquals(app.getString(R.string.status_shrinking), textOf(row, R.id.status_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.size_text).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.thumbnail).getVisibility());
        assertFalse(textOf(row, R.id.date).isEmpty());
        View staleRow = rowTitled(list, "stale");
        assertEquals(app.getString(R.string.status_stop), textOf(staleRow, R.id.status_text));
        assertEquals(View.INVISIBLE, staleRow.findViewById(R.id.progress_bar).getVisibility());

        // Releasing the held scan lets the job finish; the same row must then show done, no
        // message, a size and no progress bar.
        AnsweringMediaScanner.sHeld.get(0).run();
        waitFor(() -> !IntentServiceEx.isInProgress(Long.parseLong(running.getLastPathSegment())));
        shadowOf(Looper.getMainLooper()).idle();
        row = rowTitled(list, runningTitle);
        assertEquals(app.getString(R.string.status_done), textOf(row, R.id.status_text));
        assertEquals(app.getString(R.string.status_desc_none), textOf(row, R.id.message));
        assertEquals(View.VISIBLE, row.findViewById(R.id.size_text).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void missingEditorApiOffersAnErrorReportAndBrokenFileStillToastsAndCloses() throws Exception {
        FragShrinkParam f = openParamScreen(Uri.fromFile(video));
        // The loader result is fed in directly: a ClassNotFoundException inside
        // MyReflectionException must keep the screen open so an error report can be offered.
        f.onVideoInfoLoaded(null, new MyReflectionException(new ClassNotFoundException("api gone")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.getActivity().isFinishing());

        // Recreating the activity checks that the report dialog comes back as a fragment, and back
        // must not close it.
        Activity activity = paramScreen.recreate().get();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("errorReport")).getDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The positive button sends a plain-text report holding the cause's message and a
        // check-result line, then finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertEquals("text/plain", report.getType());
        String text = report.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("api gone"));
        assertTrue(text.contains("have android.media.videoeditor.VideoEditorFactory:Ok"));
        assertTrue(activity.isFinishing());

        f = openParamScreen(Uri.fromFile(video));
        // An InvocationTargetException wrapping an IOException is treated instead as an unreadable
        // file: the toast is shown and the activity finishes.
        f.onVideoInfoLoaded(null, new MyReflectionException(new InvocationTargetException(new IOException())));
        assertEquals(app.getString(R.string.cannot_parse_video_file), ShadowToast.getTextOfLatestToast());
        assertTrue(f.getActivity().isFinishing());
    }
}
