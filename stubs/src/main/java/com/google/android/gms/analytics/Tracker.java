// Stand-in for the analytics service's tracker: it sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	/** Turns on advertising id collection; ignored. */
	public void a(boolean enabled) {
	}

	/** Turns on exception reporting; ignored. */
	public void b(boolean enabled) {
	}

	/** Sets the screen name; ignored. */
	public void a(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
