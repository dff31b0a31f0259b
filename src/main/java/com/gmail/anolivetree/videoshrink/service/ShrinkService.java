/*
 * Runs queued video shrink jobs in the background and reports their state through a
 * content-provider row and a notification. A caller enqueues a job with enqueRequest, which stores
 * the job's parameters as a row and starts the service with that row's URI. onHandleIntent reads
 * the row back, checks the input and directories, exports the smaller video through the editor,
 * waits for the media scanner, and writes the final status to the same row. A shared
 * NotificationAnimManager runs its own handler thread and cycles the notification icon while a job
 * is marked ongoing.
 */
package com.gmail.anolivetree.videoshrink.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.gmail.anolivetree.videoshrink.Logger;
import com.gmail.anolivetree.videoshrink.MyMediaVideoItem;
import com.gmail.anolivetree.videoshrink.MyReflectionException;
import com.gmail.anolivetree.videoshrink.MyVideoEditor;
import com.gmail.anolivetree.videoshrink.MyVideoEditorFactory;
import com.gmail.anolivetree.videoshrink.R;
import com.gmail.anolivetree.videoshrink.db.ShrinkDbContract;
import com.gmail.anolivetree.videoshrink.ui.ActivityShrinkList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ShrinkService extends IntentServiceEx implements MyVideoEditor.ExportProgressListener {
	static final String TAG = "shrinkService";


	/**
	 * Inserts the job row with status waiting and then starts the service with the returned URI as
	 * the intent data; onHandleIntent needs that URI to find the row, so the insert must come
	 * first.
	 */
	public static void enqueRequest(Context ctx, ShrinkParam param) {
		ContentResolver cr = ctx.getContentResolver();
		ContentValues value = new ContentValues();

		// Both dates are whole seconds, so 5,999 ms stores as 5.
		long date = System.currentTimeMillis() / 1000;
		value.put("title", new File(param.getOutFile()).getName());
		value.put("original_file_path", param.getInFile());
		value.put("file_path", param.getOutFile());
		value.put("height", param.getHeight());
		value.put("aspect_ratio", param.getAspectRatio());
		value.put("bitrate", param.getBitrate());
		value.put("movie_len", param.getLenMs());
		value.put("modify_date", date);
		value.put("queued_date", date);
		value.put("status", ShrinkDbContract.STATUS_WAITING);
		value.put("is_imported", param.isImported() ? 1 : 0);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The thumbnail column is set only when a bitmap exists and JPEG compression at quality 85
		// succeeds; otherwise the row has no thumbnail.
		if (param.getThumbnail() != null && param.getThumbnail().compress(Bitmap.CompressFormat.JPEG, 85, out)) {
			value.put("thumbnail", out.toByteArray());
		}

		Uri uri = cr.insert(ShrinkDbContract.CONTENT_URI, value);

		Intent intent = new Intent(ctx, ShrinkService.class);
		intent.setData(uri);
		ctx.startService(intent);
	}

	/**
	 * Static, so every service instance in the process shares one manager and its handler thread;
	 * onCreate builds it only when it is still null.
	 */
	private static NotificationAnimManager mNotification;

	/**
	 * Animates the notification. An ongoing update schedules a TIMER tick 700 ms later, and each
	 * tick redraws the last data with the next icon and schedules another. The loop ends when a
	 * non-ongoing update clears mLastMsg.
	 */
	public class NotificationAnimManager {
	    private static final int NORMAL = 0;
	    private static final int TIMER = 1;
		private static final int NOTIFICATION_ID = 1;

		private int mCounter = 0;
		/**
		 * Three frames; buildNotification keeps mCounter in the range 0 to 2 as an index into this
		 * array.
		 */
		private final int[] iconList = new int[] {
				R.drawable.notification_0,
				R.drawable.notification_30,
				R.drawable.notification_60,
		};

		private Context mCtx;
		private NotificationManager mNotificationManager;
		private volatile Looper mLooper;
		private volatile NotificationHandler mHandler;
		private Bundle mLastMsg = null;

		/**
		 * Binds the handler to a fresh HandlerThread's looper, so queued messages and timer ticks
		 * run on that thread and not on the caller's.
		 */
		public NotificationAnimManager(Context ctx) {
			mCtx = ctx.getApplicationContext();
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			HandlerThread thread = new HandlerThread("notificationManager");
			thread.start();

			mLooper = thread.getLooper();
			mHandler = new NotificationHandler(mLooper);
		}

		/**
		 * Queues the update and returns at once; the notification is built later on the handler
		 * thread.
		 */
		public void showProgress(String title, String text, boolean ongoing) {
			Bundle data = new Bundle();
			data.putString("title", title);
			data.putString("text", text);
			data.putBoolean("ongoing", ongoing);

			Message msg = new Message();
			msg.what = NORMAL;
			msg.setData(data);

			mHandler.sendMessage(msg);
		}
		
		/**
		 * Runs the update on the caller's thread, so the service is already in the foreground with
		 * the notification when this returns.
		 */
		public void showProgressNow(Service service, String title, String text, boolean ongoing) {
			Bundle data = new Bundle();
			data.putString("title", title);
			data.putString("text", text);
			data.putBoolean("ongoing", ongoing);

			Message msg = new Message();
			msg.what = NORMAL;
			msg.setData(data);

			mHandler.handleMessageForeground(service, msg);
		}

		private final class NotificationHandler extends Handler {
			public NotificationHandler(Looper looper) {
				super(looper);
			}

			@Override
			public synchronized void handleMessage(Message msg) {
				Bundle data = getData(msg);
				if (data != null) {
					Notification n = buildNotification(data);

					mNotificationManager.notify(NOTIFICATION_ID, n);

					boolean ongoing = data.getBoolean("ongoing");
					if (ongoing) {
						// The tick uses the shared handler, so it comes back to this method as a
						// TIMER message that getData turns into mLastMsg.
						mHandler.sendEmptyMessageDelayed(TIMER, 700);
						mLastMsg = data;
					} else {
						// A finished or error update drops the stored data, so any tick still
						// pending finds null and the loop stops.
						mLastMsg = null;
					}
				}
			}
			
			public synchronized void handleMessageForeground(Service service, Message msg) {
				Bundle data = getData(msg);
				if (data != null) {
					Notification n = buildNotification(data);

					// Promotes the service to the foreground with the same notification id that
					// later notify calls update.
					service.startForeground(NOTIFICATION_ID, n);

					boolean ongoing = data.getBoolean("ongoing");
					if (ongoing) {
						// A tick still pending from the previous job would start a second loop.
						mHandler.removeMessages(TIMER);
						mHandler.sendEmptyMessageDelayed(TIMER, 700);
						mLastMsg = data;
					} else {
						mLastMsg = null;
					}
				}
			}
			
			/**
			 * A TIMER message carries no data of its own: it redraws mLastMsg, or returns null
			 * when nothing ongoing is stored. Any other message uses its own bundle.
			 */
			private Bundle getData(Message msg) {
				Bundle data = null;
				if (msg.what == TIMER) {
					data = mLastMsg; // timer messages reuse the last shown data
					if (data == null) {
						return null;
					}
				} else {
					data = msg.getData();
				}
				
				return data;
			}

			/**
			 * Builds one frame. A non-ongoing update resets the icon to the first frame and sets a
			 * ticker. The content intent opens the shrink list, and FLAG_CANCEL_CURRENT replaces
			 * the earlier pending intent.
			 */
			public Notification buildNotification(Bundle data) {
				String title = data.getString("title");
				String text = data.getString("text");
				boolean ongoing = data.getBoolean("ongoing");

				if (ongoing == false) {
					mCounter = 0;
				}

				Intent notificationIntent = new Intent(mCtx, ActivityShrinkList.class);
				PendingIntent contentIntent = PendingIntent.getActivity(mCtx, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				Notification.Builder builder = new Notification.Builder(mCtx);
				builder.setOngoing(ongoing);
				if (ongoing) {
					// Max and progress are the same and indeterminate is true, so the bar only
					// shows activity, not a percentage.
					builder.setProgress(100, 100, true);
				}
				builder.setAutoCancel(true);
				builder.setContentIntent(contentIntent);
				builder.setContentTitle(title);
				builder.setContentText(text);
				if (ongoing == false) {
					builder.setTicker("finished");
				}
				// Post-increment and wrap give frames 0, 1, 2, 0: with mCounter at 2, frame 2 is
				// used, mCounter becomes 3, and since 3 > 2 it goes back to 0.
				builder.setSmallIcon(iconList[mCounter++]);
				if (mCounter > 2) {
					mCounter = 0;
				}
				builder.setWhen(System.currentTimeMillis());

				return builder.getNotification();
			}
		}
	}

	/**
	 * Public status and error codes for other classes; the rows this service writes take their
	 * codes from ShrinkDbContract.
	 */
	public static final String EXTRA_STATUS_RECEIVER = "extra.receiver";
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_DONE = 3;

	public static final String BUNDLEKEY_ERROR = "error";

	public static final int ERROR_CANNOT_CREATE_TMP_DIRECTORY = 1;
	public static final int ERROR_CANNOT_OPEN_ORIGINAL_FILE = 2;
	public static final int ERROR_CANNOT_CREATE_OUTPUT_DIRECTORY = 3;
	public static final int ERROR_NO_SUCH_API = 4;
	public static final int ERROR_CANNOT_WRITE_TO_STORAGE = 5;
	public static final int ERROR_INTERNAL_EXCEPTION = 6;
	

    public ShrinkService() {
        super("ShrinkService");
    }

	@Override
	public void onCreate() {
		super.onCreate();
        if (mNotification == null) {
            mNotification = new NotificationAnimManager(this);
        }
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Handles one job per intent. Each failure writes STATUS_ERROR with a reason to the row
		// and posts a non-ongoing notification, which also stops the icon loop, and then returns.
		Uri uri = intent.getData();
		ContentResolver cr = getContentResolver();
		// The row is looked up by the intent's URI; a null cursor means it cannot be read at all.
		Cursor c = cr.query(intent.getData(), null, null, null, null);
		if (c == null) {
			updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_INTERNAL_CURSOR_NULL);
			mNotification.showProgress(getString(R.string.status_error), getString(R.string.status_desc_error_internal_cursor_null), false);
			return;
		}
		String fileIn = null;
		String fileOut = null;
		int height = 0;
		int aspectRatio = 0;
		int bitrate = 0;
		boolean isImported = false;
		try {
			// Any failure while reading, such as a missing column, lands in the catch below with
			// the no-column reason.
			c.moveToFirst();
			fileIn = c.getString(c.getColumnIndexOrThrow("original_file_path"));
			fileOut = c.getString(c.getColumnIndexOrThrow("file_path"));
			height = c.getInt(c.getColumnIndexOrThrow("height"));
			aspectRatio = c.getInt(c.getColumnIndexOrThrow("aspect_ratio"));
			bitrate = c.getInt(c.getColumnIndexOrThrow("bitrate"));
			isImported = c.getInt(c.getColumnIndexOrThrow("is_imported")) != 0;
		} catch(Exception e) {
			updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_INTERNAL_NO_COLUMN);
			mNotification.showProgress(getString(R.string.status_error), getString(R.string.status_desc_error_internal_cursor_no_column), false);
			return;
		} finally {
			// Closes the cursor on both the success path and the early return.
			c.close();
		}
		
		String fileNameToShow = new File(fileIn).getName();

		// The error reason is 0 while the job is shrinking.
		updateStatus(cr, uri, ShrinkDbContract.STATUS_SHRINKING, 0);
		// Goes foreground with the file name before the long export starts.
		mNotification.showProgressNow(this, fileNameToShow, getString(R.string.status_desc_shrinking), true);

		try {
			// Scratch project directory under external storage. The .nomedia file is the Android
			// marker that keeps media scanning out of temporary files. If createNewFile throws an
			// IOException, the job is reported as an output-directory error.
			File path = new File(Environment.getExternalStorageDirectory() , "VideoShrink");
			File projPath = new File(path, "tmpdir_s");
			if (!(projPath.exists() && projPath.isDirectory())) {
				if (projPath.mkdirs()) {
					new File(projPath, ".nomedia").createNewFile();
				} else {
					updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_CANNOT_CREATE_TMP_DIR);
					mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_cannot_create_tmp_dir), false);
					return;
				}
			}
			
			File in = new File(fileIn);
			if (!(in.exists() && in.isFile())) {
				updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_CANNOT_OPEN_ORIGINAL_FILE);
				mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_cannot_open_original_file), false);
				return;
			}

			// getParentFile is null when the output path has no directory part, e.g. "out.mp4".
			File outFile = new File(fileOut).getParentFile();
			if (outFile == null) {
				updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_CANNOT_CREATE_OUTPUT_DIRECTORY);
				mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_cannot_create_output_dir), false);
				return;
			}
			if (!(outFile.exists() && outFile.isDirectory())) {
				if (!outFile.mkdirs()) {
					updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_CANNOT_CREATE_OUTPUT_DIRECTORY);
					mNotification.showProgress(fileNameToShow,
							getString(R.string.status_desc_error_cannot_create_output_dir), false);
					return;
				}
			}

			MyVideoEditor editor = MyVideoEditorFactory.create(projPath.toString());
			try {
				MyMediaVideoItem item = new MyMediaVideoItem(editor, "0", fileIn);
				editor.addMediaItem(item);
				editor.setAspectRatio(aspectRatio);
				// The service itself is passed as the export progress listener.
				editor.export(fileOut, height, bitrate, this);
			} finally {
				// The editor is released even when export throws; the exception goes to the
				// catch blocks below.
				editor.release();
			}

			// The input is deleted only after the export returned without throwing, the row is
			// flagged as imported, and its path contains "imported", e.g. ".../imported/clip.mp4".
			if (isImported && in.getPath().contains("imported")) {
				in.delete();
			}
		} catch (SecurityException se) {
			updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_CANNOT_WRITE_TO_STORAGE);
			mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_cannot_write_to_storage), false);
			return;
		} catch (MyReflectionException e) {
			updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_NO_SUCH_API);
			mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_no_such_api), false);
			Logger.writeLog(e);
			return;
		} catch(IOException ie) {
			updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_CANNOT_CREATE_OUTPUT_DIRECTORY);
			mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_cannot_create_output_dir), false);
			return;
		} catch(Exception e) {
			updateStatus(cr, uri, ShrinkDbContract.STATUS_ERROR, ShrinkDbContract.ERROR_INTERNAL_EXCEPTION);
			mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_error_internal_exception), false);
			return;
		}

		// The latch is released by the scanner callback, so the row is marked done only after the
		// new file is indexed or 20 s pass.
		final CountDownLatch latch=new CountDownLatch(1);
		Log.i("VS", "scan start");
		MediaScannerConnection.scanFile(this,
			new String[]{fileOut},
			null, new MediaScannerConnection.MediaScannerConnectionClient(){
	        
			@Override
			public void onMediaScannerConnected(){
				
			}

			@Override
			public void onScanCompleted(String path, Uri uri){
				latch.countDown();
			}
		});
		
		// A timeout or an interrupt is only logged; the job still goes on to be marked done.
		try {
			//timeout 20sec
			if (latch.await(20, TimeUnit.SECONDS)) {
				Log.i("VS", "scan complete");
			} else {
				Log.i("VS", "scan timeout");
			}
		} catch (InterruptedException e1) {
			Log.i("VS", "scan interrupted");
		}

		// Records the output size in bytes; java.io.File.length gives 0 if the file is absent.
		updateStatusDone(cr, uri, new File(fileOut).length());
		mNotification.showProgress(fileNameToShow, getString(R.string.status_desc_done), false);
	}

	/**
	 * Writes the new status, its reason code and modify_date in seconds to the job's row.
	 */
	private void updateStatus(ContentResolver cr, Uri uri, int status, int error) {
		ContentValues values = new ContentValues();
		values.put("modify_date", System.currentTimeMillis() / 1000);
		values.put("status", status);
		values.put("error_reason", error);
		cr.update(uri, values, null, null);
	}

	/**
	 * Marks the row done with the output length and writes no error_reason.
	 */
	private void updateStatusDone(ContentResolver cr, Uri uri, long fileLen) {
		ContentValues values = new ContentValues();
		values.put("modify_date", System.currentTimeMillis() / 1000);
		values.put("status", ShrinkDbContract.STATUS_DONE);
		values.put("file_len", fileLen);
		cr.update(uri, values, null, null);
	}

	@Override
	public void onProgress(MyVideoEditor videoEditor, String filename, int progress) {
	}

}
