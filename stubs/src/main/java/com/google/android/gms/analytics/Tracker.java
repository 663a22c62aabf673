// Stand-in for the analytics service's tracker: it sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void enableExceptionReporting(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> hit) {
	}
}
