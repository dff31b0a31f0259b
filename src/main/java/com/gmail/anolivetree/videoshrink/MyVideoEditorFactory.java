/*
 * Creates a MyVideoEditor by calling the platform's static VideoEditorFactory.create through
 * reflection with a project path, then wrapping the returned object. Reflection failures and
 * exceptions thrown by the platform factory become MyReflectionException.
 */
package com.gmail.anolivetree.videoshrink;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MyVideoEditorFactory {

	public static MyVideoEditor create(String projectPath)
			throws IOException, MyReflectionException {

		try {

			Class<?> clsVideoEditorFactory =
					Class.forName("android.media.videoeditor.VideoEditorFactory");
			Method methodCreate = clsVideoEditorFactory.getMethod("create", String.class);
			// The project path goes straight to the platform; wrapping happens only after the call
			// returns.
			Object videoEditor = methodCreate.invoke(null, projectPath);

			// The wrapper constructor resolves the platform classes again and can itself throw
			// MyReflectionException.
			return new MyVideoEditor(videoEditor);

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
