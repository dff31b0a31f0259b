/*
 * Deletes a set of selected video files and their database rows on a background thread, then
 * reports completion through a listener called on the thread that last registered it. Each worker
 * is kept in a static map under an integer id, so a caller that loses its reference can fetch the
 * worker again by id. The expected order is newRetainedProgress, then start, with
 * setOnFinishListener attached or cleared at any point and remove called once the result is no
 * longer needed.
 */
package com.gmail.anolivetree.videoshrink.ui;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;

import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;
import com.gmail.anolivetree.videoshrink.ui.FragVideoList.SelectionObjAttrs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DeleteWorker {
	/**
	 * Ids start at 1 and each new worker takes the next one, so the default mId of 0 never names a
	 * registered worker.
	 */
	static AtomicInteger sNextId = new AtomicInteger(1);
	private static HashMap<Integer, DeleteWorker> map = new HashMap<Integer, DeleteWorker>();
	
	public interface RetainedProgressListener {
		void onFinished(Object arg, Object result);
	}

	private int mId = 0;
	private Handler mHandler = null;
	private RetainedProgressListener mListener = null;
	private final Object mLock = new Object();
	private Object mArg = null;
	private Object mResult = null;
	private volatile boolean mIsFinished = false;

	protected DeleteWorker() {
	}
	
	public static DeleteWorker getRetainedProgress(int id) {
		// Returns null for an id that was never registered or has already been removed.
		return (map.containsKey(id)) ? map.get(id) : null;
	}

	public static DeleteWorker newRetainedProgress() {
		DeleteWorker p = new DeleteWorker();
		p.mId = sNextId.getAndIncrement();
		map.put(p.mId, p);
		return p;
	}
	
	public int getId() {
		return mId;
	}

	public Object getArg() {
		return mArg;
	}
	
	public Object getResult() {
		return mResult;
	}
	
	public boolean isFinished() {
		return mIsFinished;
	}
	
	public void remove() {
		map.remove(mId);
		mListener = null;
		mArg = null;
		mResult = null;
	}
	
	public void setOnFinishListener(RetainedProgressListener listener) {
		synchronized (mLock) {
			mListener = listener;
			// The Handler binds to the calling thread's looper, so onFinished is delivered there;
			// passing null also drops any callback already posted.
			mHandler = new Handler();
			if (mListener == null) {
				mHandler.removeCallbacksAndMessages(null);
			}
		}
	}

	public void start(final ContentResolver cr, Map<Long, SelectionObjAttrs> map) {
		if (mIsFinished) {
			throw new IllegalStateException("work is already done");
		}

		// The thread iterates this copy, so later changes to the caller's map do not alter which
		// entries get deleted.
		final Map<Long, SelectionObjAttrs> mapCopy = new HashMap<Long, SelectionObjAttrs>(map);
		Thread th = new Thread(new Runnable() {
			public void run() {
				mResult = work(cr, mapCopy);
				// Set before the listener check, so a caller that attaches a listener after this
				// point and gets no callback can still see isFinished true and read getResult.
				mIsFinished = true;
				synchronized (mLock) {
					if (mListener != null) {
						mHandler.post(new Runnable() {
							public void run() {
								// Checked again on the handler thread because the listener may be
								// cleared between post and run; clearing it afterwards makes the
								// callback fire at most once.
								if (mListener != null) {
									mListener.onFinished(mArg, mResult);
									mListener = null;
								}
							}
						});
					}
				}
			}
			
		});
		th.start();
	}

	protected Object work(ContentResolver cr, Map<Long, SelectionObjAttrs> map) {
		for (long id : map.keySet()) {
			SelectionObjAttrs obj = map.get(id);
			File file = new File(obj.getFileName());
			try {
				file.delete();
			} catch (Exception e) {
				// ignore
			}
			
			// The row is addressed by appending the map key to CONTENT_URI, e.g. key 42 gives
			// CONTENT_URI/42, and it is deleted whether or not the file delete succeeded.
			cr.delete(Uri.withAppendedPath(ShrinkDbContract.CONTENT_URI, String.valueOf(id)), null, null);
		}
		
		
		return null;
	}
}
