/*
 * Static values filled at class load: the package name, read from the application context, which
 * must already be set, and the dictionary file name derived from the code table.
 */
package ndt.mobile.dictionary.offline.engtgl.util;

import android.view.Gravity;
import android.widget.LinearLayout;

import ndt.mobile.dictionary.offline.engtgl.DictionaryApplication;

public class AppConstants {
	public static final String packageName = DictionaryApplication.getAppContext().getPackageName();
	public static final int[] encodedFileNameCodes = { 2162, 5290, 4646,
		4968, 4830, 4692, 2162, 5014, 5106, 4554, 2116, 4646, 4600, 5106,
		4554, 4646, 4968, 4738, 5106, 5106, 4738, 2116, 4600, 4830, 5106,
		5244, 4600, 5060, 4462, 2070, 5244, 5106, 4692, 2070, 5290, 5336,
		4554, 4830, 4600, 2162, 2162, 2668, 5152, 5336, 5336, 4784 };
	
	// centered at the bottom of its parent
	public static final LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	static {
		centerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	}
	
	/**
	 * Declared after the code table because static fields initialize in order and Util reads that
	 * table during this class's own load.
	 */
	public static final String dictionaryFileName = Util.getDictionaryFileName();													
}
