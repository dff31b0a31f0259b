/*
 * Builds a plain-text report of device build fields and of whether each listed videoeditor class
 * loads by reflection, listing the public methods of each class that loads. Any failed load clears
 * isOk, and nothing sets it back. Callers may append sections in any order, then read the text
 * with toString and the verdict with isOk.
 */
package com.gmail.anolivetree.videoshrink;

import android.os.Build;

import java.lang.reflect.Method;

public class SelfCheck {
	/**
	 * Every add method appends one newline-terminated line to this buffer.
	 */
	StringBuilder mBuilder = new StringBuilder();
	boolean isOk = true;

	public void addDeviceInfo() {
		addResult("Brand", Build.BRAND);
		addResult("Device", Build.DEVICE);
		addResult("Hardware", Build.HARDWARE);
		addResult("Product", Build.PRODUCT);
	}

	public void doClassCheck() {
		checkClass("android.media.videoeditor.MediaProperties");
		checkClass("android.media.videoeditor.MediaItem");
		checkClass("android.media.videoeditor.MediaVideoItem");
		checkClass("android.media.videoeditor.VideoEditor");
		checkClass("android.media.videoeditor.VideoEditorFactory");
		checkClass("android.media.videoeditor.VideoEditor$ExportProgressListener");
	}

	public void addString(String s) {
		mBuilder.append(s);
		mBuilder.append("\n");
	}

	public void addResult(String title, String result) {
		mBuilder.append(title);
		mBuilder.append(":");
		mBuilder.append(result);
		mBuilder.append("\n");
	}

	@Override
	public String toString() {
		return mBuilder.toString();
	}

	public void checkClass(String className) {
		addString("================================");
		addString(className);
		addString("================================");
		Class<?> c = null;
		try {
			// Class.forName also initializes the class. Failures are logged in the report and not
			// rethrown.
			c = Class.forName(className);
			addResult("have " + className, "Ok");
		} catch (SecurityException e) {
			addResult("have " + className, "Fail(security exception)");
			isOk = false;
		} catch (ClassNotFoundException e) {
			addResult("have " + className, "Fail(class not found)");
			isOk = false;
		} catch (Exception e) {
			addResult("have " + className, "Fail " + e);
			isOk = false;
		}

		// c stays null after any failure, so the method dump is skipped.
		if (c != null) {
			// getMethods includes inherited public methods.
			Method[] methods = c.getMethods();
			for (int i = 0; i < methods.length; i++) {
				addResult(methods[i].getName(), methods[i].toString());
			}
		}
		addString("");
	}

	public boolean isOk() {
		return isOk;
	}
}
