package com.zalrinix.ucars.common;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File and folder helpers.
 */
public class FileUtils {

	/**
	 * The app's cache folder of that name, made when missing; the path ends with "/".
	 */
	public static String getAppCache(Context context, String dir) {
		File folder = new File(context.getCacheDir(), dir);
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}

	public static List<File> listPathFiles(String root) {
		List<File> files = new ArrayList<File>();
		File[] list = new File(root).listFiles();
		if (list != null) {
			for (File file : list) {
				if (file.isFile()) {
					files.add(file);
				}
			}
		}
		return files;
	}

	public static void clearFileWithPath(String filePath) {
		for (File file : listPathFiles(filePath)) {
			file.delete();
		}
	}

	/**
	 * The last part of a path ("IMG_1.jpg" of "/sdcard/DCIM/IMG_1.jpg"), or null for no path.
	 */
	public static String getFileName(String filePath) {
		if (StringUtils.isEmpty(filePath)) {
			return null;
		}
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}
}
