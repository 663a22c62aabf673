// Stand-in for the analytics service's screen-view hit builder; a() builds an empty hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class p {
	public Map<String, String> a() {
		return new HashMap<String, String>();
	}
}
