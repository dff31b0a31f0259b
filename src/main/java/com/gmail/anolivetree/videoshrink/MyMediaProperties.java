/*
 * Reads capability tables from the platform's android.media.videoeditor.MediaProperties class
 * through reflection, so this code loads without linking against that class. Each method looks up
 * the class and a static method by name, invokes it with a null receiver, and casts the result.
 * Any failure, from a missing class to an exception thrown by the platform method itself, is
 * rethrown as MyReflectionException, whose flag separates lookup failures from failures inside the
 * invoked method.
 */
package com.gmail.anolivetree.videoshrink;

import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyMediaProperties {

	/**
	 * Returns the resolution pairs the platform supports for the given aspect-ratio code; the code
	 * is passed through unchecked.
	 */
	public static Pair<Integer, Integer>[] getSupportedResolutions(int aspectRatio)
			throws MyReflectionException {

		try {

			Class<?> clsMediaProperties =
					Class.forName("android.media.videoeditor.MediaProperties");
			Method method = clsMediaProperties.getMethod("getSupportedResolutions", int.class);
			// The receiver is null because the platform method is static; invoke boxes the int to
			// match int.class.
			Object ret = method.invoke(null, aspectRatio);
			// The array type is checked at run time, but the Pair type arguments are not.
			return (Pair<Integer, Integer>[])ret;

		} catch (ClassNotFoundException e) {
			throw new MyReflectionException(e);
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
	 * Returns the platform's supported aspect-ratio codes; the class and method are looked up
	 * again on every call, and nothing is cached.
	 */
	public static int[] getAllSupportedAspectRatios()
			throws MyReflectionException {

		try {

			Class<?> clsMediaProperties =
					Class.forName("android.media.videoeditor.MediaProperties");
			Method method = clsMediaProperties.getMethod("getAllSupportedAspectRatios");
			Object ret = method.invoke(null);
			return (int[])ret;

		} catch (ClassNotFoundException e) {
			throw new MyReflectionException(e);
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
	 * Same lookup-and-invoke pattern with no arguments, returning the supported video bitrates.
	 */
	public static int[] getSupportedVideoBitrates() throws MyReflectionException {


		try {

			Class<?> clsMediaProperties =
					Class.forName("android.media.videoeditor.MediaProperties");
			Method method = clsMediaProperties.getMethod("getSupportedVideoBitrates");
			Object ret = method.invoke(null);
			return (int[])ret;

		} catch (ClassNotFoundException e) {
			throw new MyReflectionException(e);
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
