package com.norrora.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders on external storage (each made on first use, each path ending in '/') and
 * simple file copying and clearing.
 */
public final class FileUtils {

	private static String getDir(String name) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xph/" + name + "/";
		// Runs on every lookup, so a folder deleted in the meantime is made again, and an existing
		// one is left as it is.
		new File(path).mkdirs();
		return path;
	}

	/** Temporary text files (BitmapUtils.createTempTextFile). */
	public static String getTempTextDir() {
		return getDir("temp_text");
	}

	/** Temporary image files (compressed uploads). */
	public static String getTempImageDir() {
		return getDir("temp_image");
	}

	/** Cache files, cleared each time an archive is written. */
	public static String getCachePath() {
		return getDir("cache");
	}

	/** Photos taken with the camera. */
	public static String getPhotoDirectory() {
		return getDir("photo");
	}

	/** Same as getPhotoDirectory. */
	public static String getPhotoDir() {
		return getPhotoDirectory();
	}

	public static void copyFile(String from, String to) {
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			// An existing target is overwritten. Errors are only logged, so callers cannot tell
			// whether the copy worked.
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Deletes the files directly inside dir. */
	public static void clearFiles(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null when dir is missing, is not a folder or cannot be read.
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Subfolders and their contents are left in place.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
