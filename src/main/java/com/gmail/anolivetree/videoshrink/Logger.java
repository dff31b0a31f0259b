/*
 * Writes the stack trace of an exception to log.txt in a VideoShrink folder on external storage,
 * creating the folder first when it is absent. The stream is opened without append, so each call
 * replaces the earlier contents.
 */
package com.gmail.anolivetree.videoshrink;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class Logger {

	public static void writeLog(Exception e) {
		// The root of SD card
		File root = Environment.getExternalStorageDirectory();
		File dir = new File(root, "VideoShrink");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "log.txt");
		try {

		    FileOutputStream fout = new FileOutputStream(file);
			PrintWriter writer = new PrintWriter(fout);
			e.printStackTrace(writer);
			// Closing the writer flushes the buffered trace into the file.
			writer.close();

		} catch (FileNotFoundException e1) {
			e.printStackTrace();
		} catch (IOException e1) {
		    e1.printStackTrace();
        }
	}
}
