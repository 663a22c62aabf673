/*
 * Helpers that convert dip to pixels and rebuild the dictionary file name from its integer code
 * table.
 */
package ndt.mobile.dictionary.offline.engtgl.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Util {
	
	public static float dipToPixels(Activity activity, int dipValue) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, metrics);
	}
	
	public static String getDictionaryFileName(){
		int[] values = AppConstants.encodedFileNameCodes;
		String dfn = new String(toCharArray(normalizeValues(values)));
		// The fixed suffix is appended after the decoded prefix.
		dfn = dfn + "engtgl.zip";
		return dfn;
	}
	
	public static char[] toCharArray(int[] values){
		char[] chars = new char[values.length];
		int l = chars.length;
		for(int i = 0; i < l; i++){
			// Each value is narrowed to its low 16 bits as a UTF-16 code unit.
			chars[i] = (char)values[i];
		}
		return chars;
	}
	
	// reverses the order and divides every value by the array length
	public static int[] normalizeValues(int[] values){
		int[] rvalues = new int[values.length];
		int l = values.length;
		
		for(int i = l - 1; i >= 0; i--){
			// Integer division truncates: for {10, 21} the length is 2, giving {10, 5}.
			rvalues[l-1 - i] = values[i]/l;
		}
		
		return rvalues;
	}

}
