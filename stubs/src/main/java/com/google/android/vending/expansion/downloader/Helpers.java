// Stand-in for the APK expansion-file helper: names and finds expansion files in the app's obb
// folder on external storage.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Helpers {
	/**
	 * The expansion file's name, main.VERSION.PACKAGE.obb (patch. for a patch file).
	 */
	public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
	}

	/**
	 * The full path of the named file in Android/obb/PACKAGE on external storage.
	 */
	public static String generateSaveFileName(Context context, String fileName) {
		return Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator
				+ "obb" + File.separator + context.getPackageName() + File.separator + fileName;
	}

	/**
	 * Whether the named file exists with exactly fileSize bytes; on a mismatch it is deleted when
	 * deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context context, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(context, fileName));
		if (file.exists()) {
			if (file.length() == fileSize) {
				return true;
			}
			if (deleteFileOnMismatch) {
				file.delete();
			}
		}
		return false;
	}
}
