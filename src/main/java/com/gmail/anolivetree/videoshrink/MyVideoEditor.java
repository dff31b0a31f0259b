/*
 * Wraps a platform VideoEditor object that is reached only through reflection. The constructor
 * resolves the platform classes once and stores them, so each later call only looks up a method by
 * name and invokes it on the stored editor. Export progress is bridged through a dynamic proxy
 * that implements the platform listener interface and forwards onProgress to the app's
 * ExportProgressListener held in mProgressListener. Reflection failures and platform exceptions
 * are rethrown as MyReflectionException, except a thumbnail-extraction failure in addMediaItem.
 */
package com.gmail.anolivetree.videoshrink;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class MyVideoEditor {

	final Object mObjVideoEditor;
	/**
	 * Listener for the current export; each export call replaces it, and MyInvocationHandler reads
	 * it on every onProgress callback.
	 */
	ExportProgressListener mProgressListener;

	/**
	 * Platform classes resolved by the constructor, so a missing class makes construction fail
	 * instead of a later call.
	 */
	final Class mClsMediaItem;
	final Class mClsMediaVideoItem;
	final Class mClsVideoEditor;
	final Class mClsVideoEditorFactory;
	final Class mClsExportProgressListener;

	/**
	 * App-side progress callback shaped like the platform listener, except that it receives this
	 * wrapper instead of the raw editor.
	 */
	public static interface ExportProgressListener {
		public void onProgress(MyVideoEditor videoEditor, String filename, int progress);
	}


	/**
	 * The raw editor is not type-checked here. A wrong object fails at its first invoke with
	 * IllegalArgumentException, wrapped as MyReflectionException.
	 */
	public MyVideoEditor(Object videoEditor) throws MyReflectionException {

		try {

			// Class check
			mClsMediaItem = Class.forName("android.media.videoeditor.MediaItem");
			mClsMediaVideoItem = Class.forName("android.media.videoeditor.MediaVideoItem");
			mClsVideoEditor    = Class.forName("android.media.videoeditor.VideoEditor");
			mClsVideoEditorFactory = Class.forName("android.media.videoeditor.VideoEditorFactory");
			mClsExportProgressListener
			= Class.forName("android.media.videoeditor.VideoEditor$ExportProgressListener");

		} catch (ClassNotFoundException e) {
			throw new MyReflectionException(e);
		}

		mObjVideoEditor = videoEditor;

	}

	Object getRawVideoEditor() {

		return mObjVideoEditor;
	}

	public void addMediaItem(MyMediaVideoItem mediaItem) throws MyReflectionException {

		try {

			// getMethod needs the exact declared parameter type, which is MediaItem rather than
			// MediaVideoItem.
			Method methodAddItem = mClsVideoEditor.getMethod("addMediaItem", mClsMediaItem);
			methodAddItem.invoke(mObjVideoEditor, mediaItem.getRawMediaVideoItem());

		} catch (NoSuchMethodException e) {
			throw new MyReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new MyReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new MyReflectionException(e);
		} catch (InvocationTargetException e) {

		    // The cause is the exception thrown by the platform addMediaItem. A message starting
		    // with "Thumbnail extraction" makes this method return normally; a null message or any
		    // other text is rethrown.
		    String msg = e.getCause().getMessage();

			// A failed thumbnail extraction is not treated as an error
			if (msg == null || !msg.startsWith("Thumbnail extraction")) {
				throw new MyReflectionException(e);
			}
		}
	}

	/**
	 * Invokes the platform release; the wrapper's own fields are left unchanged.
	 */
	public void release() throws MyReflectionException {

		try {

			Method methodRelease = mClsVideoEditor.getMethod("release");
			methodRelease.invoke(mObjVideoEditor);

		} catch (NoSuchMethodException e) {
			throw new MyReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new MyReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new MyReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new MyReflectionException(e);
		}

	}


	/**
	 * Passes the aspect-ratio code unchecked to the platform setAspectRatio.
	 */
	public void setAspectRatio(int aspectRatio) throws MyReflectionException {

		try {

			Method method = mClsVideoEditor.getMethod("setAspectRatio", int.class);
			method.invoke(mObjVideoEditor, aspectRatio);


		} catch (NoSuchMethodException e) {
			throw new MyReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new MyReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new MyReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new MyReflectionException(e);
		}
	}


	// Forwards onProgress calls of the dynamic proxy to mProgressListener
	public class MyInvocationHandler implements InvocationHandler {
		/**
		 * For onProgress, argument 0 is the platform editor and is replaced by MyVideoEditor.this,
		 * argument 1 is the file name, and argument 2 is the progress value. Any other method
		 * called on the proxy does nothing and returns null.
		 */
		@Override
		public Object invoke(Object proxy, Method method, Object[]args) throws Throwable {

			if (method.getName().equals("onProgress")) {
				String fileName = (String) args[1];
				int progress = (Integer) args[2];
				mProgressListener.onProgress(MyVideoEditor.this, fileName, progress);
			}

			return null;
		}
	}

	/**
	 * Stores the listener, builds the progress proxy, then invokes the platform export with the
	 * file name, height and bitrate. The call returns when the platform export returns.
	 */
	public void export(String filename, int height, int bitrate, ExportProgressListener listener)
			throws IOException, MyReflectionException {

		// The listener is set before the proxy exists, so any onProgress delivered during export
		// finds it.
		mProgressListener = listener;

		try {

			// Dynamic proxy
			Object exportProgresslistener = Proxy.newProxyInstance(
					mClsExportProgressListener.getClassLoader(),
					new Class[]{mClsExportProgressListener},
					new MyInvocationHandler());

			Method methodExport = mClsVideoEditor.getMethod("export", String.class, int.class, int.class,
					mClsExportProgressListener);
			methodExport.invoke(mObjVideoEditor, filename, height, bitrate, exportProgresslistener);

		} catch (NoSuchMethodException e) {
			throw new MyReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new MyReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new MyReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new MyReflectionException(e);
		}
	}

}
