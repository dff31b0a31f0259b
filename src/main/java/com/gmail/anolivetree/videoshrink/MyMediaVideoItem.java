/*
 * Wraps one platform MediaVideoItem object created through reflection, so the app can read a
 * clip's properties and render thumbnails without compiling against the video editor API. The
 * constructor builds the item for a given MyVideoEditor, and MyVideoEditor.addMediaItem unwraps it
 * with getRawMediaVideoItem to hand it to the editor. Most getters delegate to small helpers that
 * find a method by name on the stored class and invoke it on the stored instance. Every reflective
 * failure becomes MyReflectionException.
 */
package com.gmail.anolivetree.videoshrink;

import android.graphics.Bitmap;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyMediaVideoItem {

	/**
	 * The platform MediaVideoItem instance, set once in the constructor and used as the receiver
	 * of every reflective call.
	 */
	final Object mObjMediaVideoItem;
	/**
	 * Kept so that each call can look up methods without repeating Class.forName.
	 */
	final Class mClsMediaVideoItem;

	/**
	 * Builds the item from the editor's raw platform object, the caller's id and file name, and
	 * the black-border rendering mode. Exceptions thrown inside the platform constructor arrive
	 * wrapped as MyReflectionException.
	 */
	public MyMediaVideoItem(MyVideoEditor editor, String mediaItemId, String filename)
			throws IOException, MyReflectionException {

		// Instantiate
		try {

			// check class
			Class.forName("android.media.videoeditor.MediaItem");
			mClsMediaVideoItem = Class.forName("android.media.videoeditor.MediaVideoItem");
			Class clsVideoEditor = Class.forName("android.media.videoeditor.VideoEditor");

			// Instantiate
			Constructor constructor = mClsMediaVideoItem.getConstructor(clsVideoEditor, String.class, String.class, int.class);
			// The rendering mode is read from the static RENDERING_MODE_BLACK_BORDER field
			// (getInt(null) reads a static field), so it matches the value the platform defines.
			mObjMediaVideoItem = constructor.newInstance(editor.getRawVideoEditor(), mediaItemId, filename,
					mClsMediaVideoItem.getField("RENDERING_MODE_BLACK_BORDER").getInt(null));

		} catch (NoSuchMethodException e) {
			throw new MyReflectionException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new MyReflectionException(e);
		} catch (IllegalAccessException e) {
			throw new MyReflectionException(e);
		} catch (InvocationTargetException e) {
			throw new MyReflectionException(e);
		} catch (NoSuchFieldException e) {
			throw new MyReflectionException(e);
		} catch (ClassNotFoundException e) {
			throw new MyReflectionException(e);
		}

	}


	Object getRawMediaVideoItem() {
		return mObjMediaVideoItem;
	}


	/**
	 * Invokes a no-argument method by name and unboxes the result. A method that returns a
	 * non-Integer fails with ClassCastException, not MyReflectionException.
	 */
	int callGetIntMethod(String methodName) throws MyReflectionException {

		try {

			Method method = mClsMediaVideoItem.getMethod(methodName);
			Object ret = method.invoke(mObjMediaVideoItem);
			return (Integer) ret;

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
	 * Same as callGetIntMethod but for long-valued getters such as getDuration; a getter returning
	 * int would fail the Long cast.
	 */
	long callGetLongMethod(String methodName) throws MyReflectionException {

		try {

			Method method = mClsMediaVideoItem.getMethod(methodName);
			Object ret = method.invoke(mObjMediaVideoItem);
			return (Long) ret;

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
	 * Looks up a method declared with a primitive boolean parameter, so one declared with Boolean
	 * would not be found.
	 */
	void callSetBooleanMethod(String methodName, boolean val) throws MyReflectionException {

		try {

			Method method = mClsMediaVideoItem.getMethod(methodName, boolean.class);
			method.invoke(mObjMediaVideoItem, val);
			return;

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


	public int getWidth() throws MyReflectionException {

		return callGetIntMethod("getWidth");
	}

	public int getHeight() throws MyReflectionException {

		return callGetIntMethod("getHeight");
	}

	public long getDuration() throws MyReflectionException {

		return callGetLongMethod("getDuration");
	}


	public int getAspectRatio() throws MyReflectionException {

		return callGetIntMethod("getAspectRatio");
	}


	public void setMute(boolean flag) throws MyReflectionException {

		callSetBooleanMethod("setMute", flag);
	}


	public int getVideoBitrate() throws MyReflectionException {

		return callGetIntMethod("getVideoBitrate");
	}

	public int getAudioBitrate() throws MyReflectionException {

		return callGetIntMethod("getAudioBitrate");
	}

	public int getFps() throws MyReflectionException {

		return callGetIntMethod("getFps");

	}

	/**
	 * Renders a thumbnail of the given size at the given time offset. The arguments are boxed to
	 * match the int, int, long signature, and a null result from the platform is returned as null.
	 */
	public Bitmap getThumbnail(int width, int height, long timeMs) throws MyReflectionException {

		try {

			Method method = mClsMediaVideoItem.getMethod("getThumbnail", int.class, int.class, long.class);
			Object ret = method.invoke(mObjMediaVideoItem, width, height, timeMs);
			return (Bitmap) ret;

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
