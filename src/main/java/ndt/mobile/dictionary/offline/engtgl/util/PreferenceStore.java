/*
 * Wraps the default SharedPreferences for one-line string reads and writes. Each call fetches the
 * preferences afresh, so the two methods keep no state of their own.
 */
package ndt.mobile.dictionary.offline.engtgl.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes string settings in the app's default SharedPreferences.
 */
public class PreferenceStore {
	/**
	 * Returns null when the key has never been set.
	 */
	public static String getString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so a read made right after sees the value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
