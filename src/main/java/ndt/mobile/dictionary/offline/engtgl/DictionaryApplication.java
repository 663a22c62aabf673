/*
 * Application subclass that exposes itself as a static context once onCreate runs and builds a
 * single analytics tracker lazily on first request.
 */
package ndt.mobile.dictionary.offline.engtgl;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class DictionaryApplication extends Application {
	private static Context appContext; 
	private Tracker tracker;

	public static Context getAppContext() {
        return DictionaryApplication.appContext;
    }
	/**
	 * Synchronized so concurrent first calls create only one tracker; later calls return the
	 * cached one.
	 */
	public synchronized Tracker getTracker() {
		if(tracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			tracker = analytics.newTracker("UA-00000000-0");
			tracker.enableExceptionReporting(true);
			tracker.enableAdvertisingIdCollection(true);
			
		}
		return tracker;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
        DictionaryApplication.appContext = this;
    }
}
