/*
 * Hosts the tab fragment declared in the main layout, opens its dictionary tab on creation and
 * lets callers switch it to the history tab. It also reports screen views and activity start and
 * stop to Google Analytics through the tracker kept by the application object.
 */
package ndt.mobile.dictionary.offline.engtgl.view;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ndt.mobile.dictionary.offline.engtgl.DictionaryApplication;
import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.fragment.TabFragment;

public class TuDienActivity extends FragmentActivity {
	private TabFragment tabFragment = null;

	/**
	 * Sets the screen name on the application's tracker before sending the hit, so that name also
	 * stays on the tracker for any later hits.
	 */
	protected void trackScreen(String path) {
		Tracker t = ((DictionaryApplication) this.getApplication()).getTracker();
		t.setScreenName(path);
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Only valid after onCreate has run, because tabFragment stays null until then.
	 */
	public void refreshFragment() {
		tabFragment.showHistoryTab();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		FragmentManager fm = this.getSupportFragmentManager();
		// The layout must contain a TabFragment with id fragment_tab, or the cast or the next call
		// fails.
		tabFragment = (TabFragment) fm.findFragmentById(R.id.fragment_tab);
		tabFragment.showDictionaryTab();
		this.trackScreen(TuDienActivity.class.getSimpleName());
	}

	@Override
	public void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void startManagingCursor(Cursor c) {
		super.startManagingCursor(c);
	}
}
