/*
 * Android logging gated by one level read once from the log_level entry of the Log.properties
 * asset; a message prints only when its level is at or above that value.
 */
package ndt.mobile.dictionary.offline.engtgl.util;

import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class Logger {
	
	private static int logLevel = loadLogLevel();
	
	/**
	 * A missing file, an unparsable value, no context yet or a number outside VERBOSE..ASSERT all
	 * give ASSERT, which silences every method here. With log_level 4 (INFO), info and error print
	 * but debug does not.
	 */
	private static int loadLogLevel() {
		int result = Log.ASSERT;
		try {
			Properties configProperties = new Properties();			
			try (InputStream in = AssetReaderFactory.createAssetReader().open("Log.properties")) {
				configProperties.load(in);
			}
			result = Integer.parseInt((String)configProperties.get("log_level"));
			
			if(result < Log.VERBOSE || result > Log.ASSERT) {
				result = Log.ASSERT;
			}
		} catch (Exception e) {
			result = Log.ASSERT;
		}
		
		return result;
	}

	public static void debug(String tag, String message) {
		if (logLevel <= Log.DEBUG) {
			Log.d(tag, message);
		}
	}
	
	public static void errorWithException(String tag, String message, Throwable ex) {
		if (logLevel <= Log.ERROR) {
			Log.e(tag, message, ex);
		}
	}
	
	public static void error(String tag, String message) {
		if (logLevel <= Log.ERROR) {
			Log.e(tag, message);
		}
	}
	
	public static void info(String tag, String message) {
		if (logLevel <= Log.INFO) {
			Log.i(tag, message);
		}	
	}

}
