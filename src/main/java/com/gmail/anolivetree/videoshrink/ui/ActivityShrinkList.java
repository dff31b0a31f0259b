/*
 * Main list screen. It inflates the list layout and adds a banner ad. A small Handler state
 * machine, fed by the ad listener, onResume and onPause, slides the list container down by the
 * ad's height once the ad has loaded and the screen is showing. On every resume it recounts rows
 * in the shrink content provider and combines that count with flags in the "PREF" shared
 * preferences to show or hide a notice and a rate prompt. A video picked through the system
 * chooser is forwarded to ActivityShrinkParam, and a background thread passes all stored output
 * paths to the media scanner, once.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.SelfCheck;
import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ActivityShrinkList extends ActivityVerbose implements View.OnClickListener {

    static final String TAG = "VideoShrink";

    /**
     * Created in onCreate with the no-argument Handler constructor, so it runs on the UI thread
     * and the three flags need no locking. Each message sets or clears one flag, then every
     * message re-checks the combined condition. ANIMATE has no case of its own and only triggers
     * that re-check. The slide happens at most once because mAnimated is never cleared.
     */
    class AdAnimationHandler extends Handler {
        final static int ANIMATE = 1;
        final static int AD_READY = 2;
        final static int RESUME = 3;
        final static int PAUSE = 4;

        final static int INTERVAL = 50;

        boolean mAdReady = false;

        boolean mIsVisible = false;

        boolean mAnimated = false;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_READY:
                    mAdReady = true;
                    break;
                case RESUME:
                    mIsVisible = true;
                    break;
                case PAUSE:
                    mIsVisible = false;
                    break;
            }
            // All three must hold. For example, AD_READY arriving while paused only records the
            // flag, and the next RESUME starts the slide.
            if (mIsVisible && mAdReady && !mAnimated) {
                int height = adView.getHeight();
                if (height == 0) {
                    // ad not laid out yet, retry later
                    sendEmptyMessageDelayed(AdAnimationHandler.ANIMATE, INTERVAL);
                } else {
                    // ObjectAnimator finds a slideY setter on the container's runtime class by
                    // reflection. It drives that value from 0 to the ad height over one second,
                    // e.g. 0 to 150 pixels for a 150-pixel banner.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(mViewListContainer, "slideY",
                            0, adView.getHeight());
                    anim.setDuration(1000);
                    anim.start();
                    mAnimated = true;
                }
            }
        }
    };

    static final int REQUEST_CODE_CHOOSE_VIDEO = 100;

    private View mViewListContainer;

    private ViewGroup mAdPlaceHolder;

    private View mViewNoticeLayout;

    private View mViewRateLayout;

    private View mViewRateButton;

    private View mViewDismissButton;

    private AdAnimationHandler mAnimationHandler;

    private AdView adView;

    /**
     * Stays -1 until a count query succeeds. It keeps its previous value when the query throws or
     * returns null.
     */
    private int videoCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must exist before loadAd below, because the ad listener posts to it.
        mAnimationHandler = new AdAnimationHandler();

        mViewListContainer = findViewById(R.id.listContainer);
        mViewNoticeLayout = findViewById(R.id.notice);
        mViewRateLayout = findViewById(R.id.rateLayout);
        mViewRateButton = findViewById(R.id.rateButton);
        mViewDismissButton = findViewById(R.id.dismissButton);

        adView = new AdView(this);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);

        mAdPlaceHolder = (ViewGroup) findViewById(R.id.ad_placeholder);
        mAdPlaceHolder.addView(adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The listener only reports readiness; whether and when to animate is decided by
                // the handler's flags.
                mAnimationHandler.sendEmptyMessageDelayed(AdAnimationHandler.AD_READY, 50);
            }
        });
        adView.loadAd(adRequest);

        callMediaScannerOnce();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activity_list, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.selectVideoButton: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("video/*");

                // The pick comes back to onActivityResult under REQUEST_CODE_CHOOSE_VIDEO.
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.list_app_selection_dialog_title)),
                        REQUEST_CODE_CHOOSE_VIDEO);
            }
            break;
            case R.id.rateButton: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.gmail.anolivetree.videoshrink"));
                startActivity(intent);
            }
            // falls through: after opening the store the rate layout is dismissed as well
            case R.id.dismissButton: {
                // Persists the dismissal so shouldShowRateButton returns false on every later
                // resume; commit writes synchronously.
                SharedPreferences pref = getSharedPreferences("PREF", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("rateButonDismissed", true);
                editor.commit();
                mViewRateLayout.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_VIDEO && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ActivityShrinkParam.class);
            // Repackages the picked Uri as ACTION_SEND with EXTRA_STREAM, the only form
            // ActivityShrinkParam acts on.
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, data.getData());
            startActivity(intent);
        }
    }

    /**
     * Counts every row of the shrink provider into videoCount. Any exception leaves the old value
     * in place, and the sort order has no effect on the count.
     */
    private void updateVideoCount() {
        Uri uri = ShrinkDbContract.CONTENT_URI;
        String where = null;
        String[] whereArgs = null;
        String orderby = "modify_date DESC";

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, where, whereArgs, orderby);
            if (cursor != null) {
                videoCount = cursor.getCount();
            }
        } catch (Exception e) {
            return;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Dismissal always wins. Otherwise the prompt becomes sticky once 7 or more rows have been
     * seen: a count of 7 stores rateButonShowConditionMet, so after deleting down to 2 rows the
     * prompt still shows. A count of -1 never qualifies.
     */
    private boolean shouldShowRateButton() {
        SharedPreferences pref = getSharedPreferences("PREF", MODE_PRIVATE);

        if (pref.getBoolean("rateButonDismissed", false)) {
            return false;
        }

        if (pref.getBoolean("rateButonShowConditionMet", false)) {
            return true;
        }

        if (videoCount < 7) {
            return false;
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("rateButonShowConditionMet", true);
        editor.commit();
        return true;
    }

    /**
     * The notice shows only while no row has ever been counted. The first resume with a count
     * above 0 stores noticeDismissed, so the notice stays hidden even if the list is emptied
     * later. A failed count of -1 still shows it.
     */
    private boolean shouldShowNotice() {
        SharedPreferences pref = getSharedPreferences("PREF", MODE_PRIVATE);

        if (pref.getBoolean("noticeDismissed", false)) {
            return false;
        }
        if (videoCount > 0) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("noticeDismissed", true);
            editor.commit();
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();

        // A failed self check throws before any view state below is updated.
        SelfCheck check = new SelfCheck();
        check.doClassCheck();
        if (!check.isOk()) {
            throw new RuntimeException(check.toString());
        }

        // Posted rather than handled inline, so the handler sees it after this callback returns.
        mAnimationHandler.sendEmptyMessageDelayed(AdAnimationHandler.RESUME, 0);

        // Must run before the two checks below, which both read videoCount.
        updateVideoCount();

        if (shouldShowNotice()) {
            mViewNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            mViewNoticeLayout.setVisibility(View.GONE);
        }

        if (shouldShowRateButton()) {
            mViewRateLayout.setVisibility(View.VISIBLE);
            // Click listeners are attached only when the prompt is visible.
            mViewRateButton.setOnClickListener(this);
            mViewDismissButton.setOnClickListener(this);
        } else {
            mViewRateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();

        // Clearing visibility keeps an ad that loads while paused from animating until the next
        // resume.
        mAnimationHandler.sendEmptyMessageDelayed(AdAnimationHandler.PAUSE, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    /**
     * Returns at once when isMediaScannerCalled is stored. Otherwise the query and the scan run on
     * a new thread, off the UI thread. The flag is written only after scanFile is called, so any
     * exception, including one from a null cursor, is swallowed and the whole pass repeats on a
     * later onCreate.
     */
    private void callMediaScannerOnce() {
        final SharedPreferences pref = getSharedPreferences("PREF", MODE_PRIVATE);

        if (pref.getBoolean("isMediaScannerCalled", false))
            return;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    Uri uri = ShrinkDbContract.CONTENT_URI;
                    String orderby = "modify_date DESC";

                    cursor = getContentResolver().query(uri, null, null, null, orderby);

                    ArrayList<String> filePathList = new ArrayList<String>();
                    // An empty table skips the loop, still reaches scanFile with an empty array,
                    // and sets the flag.
                    if (cursor.moveToFirst()) {
                        int colIdFilePath = cursor.getColumnIndexOrThrow("file_path");
                        while (!cursor.isAfterLast()) {
                            String path = cursor.getString(colIdFilePath);
                            filePathList.add(path);

                            cursor.moveToNext();
                        }
                    }

                    // Null mime types and a null callback: nothing waits for the scan to finish.
                    MediaScannerConnection.scanFile(ActivityShrinkList.this,
                            filePathList.toArray(new String[filePathList.size()]), null, null);

                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("isMediaScannerCalled", true);
                    editor.commit();
                } catch (Exception e) {
                } finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
        });

        th.start();
    }

    private void addDummyData() {
        ContentResolver r = getContentResolver();
        ContentValues val = new ContentValues();

        val.clear();
        val.put("title", "sample movie1");
        val.put("original_file_path", "/mnt/sdcard/hogehoge_original");
        val.put("file_path", "/mnt/sdcard/hogehoge_done");
        val.put("file_len", 1024 * 1024);
        val.put("movie_len", 20000);
        val.put("status", ShrinkDbContract.STATUS_DONE);
        r.insert(ShrinkDbContract.CONTENT_URI, val);

        val.clear();
        val.put("title", "queued 2MB");
        val.put("original_file_path", "/mnt/sdcard/hogehoge_original");
        val.put("file_path", "/mnt/sdcard/hogehoge_queued");
        val.put("file_len", 1024 * 1024 * 2);
        val.put("movie_len", 20000);
        val.put("status", ShrinkDbContract.STATUS_WAITING);
        r.insert(ShrinkDbContract.CONTENT_URI, val);

        val.clear();
        val.put("title", "shrinking 1KB");
        val.put("original_file_path", "/mnt/sdcard/hogehoge_original");
        val.put("file_path", "/mnt/sdcard/hogehoge_shrinking");
        val.put("file_len", 1024);
        val.put("movie_len", 20000);
        val.put("status", ShrinkDbContract.STATUS_SHRINKING);
        r.insert(ShrinkDbContract.CONTENT_URI, val);

        val.clear();
        val.put("title", "error unknown");
        val.put("original_file_path", "/mnt/sdcard/hogehoge_original");
        val.put("file_path", "/mnt/sdcard/hogehoge_err_unknown");
        val.put("file_len", 1024);
        val.put("movie_len", 10000);
        val.put("status", ShrinkDbContract.STATUS_ERROR);
        val.put("error_reason", ShrinkDbContract.ERROR_INTERNAL_EXCEPTION);
        r.insert(ShrinkDbContract.CONTENT_URI, val);

    }
}
