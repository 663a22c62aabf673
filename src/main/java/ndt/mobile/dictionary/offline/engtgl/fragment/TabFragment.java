/*
 * Runs a three-button tab bar that swaps the fragment in R.id.fragment_content between
 * WordListFragment, HistoryFragment and SavedFragment. onCreateView inflates the bar and gives
 * each button a listener that calls back into its show method. It also queues message 14, so
 * TabHandler picks a portrait or landscape background. Each show method marks its button through
 * highlightTab and replaces the content fragment only when currentTab differs, so tapping the
 * active tab again rebuilds nothing.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import ndt.mobile.dictionary.offline.engtgl.R;

/**
 * The Tab fragment.
 */
public class TabFragment extends android.support.v4.app.Fragment {

	private Button dictionaryTab;
	private Button historyTab;
	private Button wordbookTab;
	/**
	 * Root of the inflated layout, also read by TabHandler; it stays null until onCreateView runs,
	 * and TabHandler does nothing while it is null.
	 */
	View view = null;
	/**
	 * 1 is the dictionary tab, 2 history and 3 the wordbook; it starts at 0, so the first show
	 * call of any kind always loads its fragment.
	 */
	private int currentTab;

	/**
	 * Gives the button for tabId the on background and the other two buttons the default one; an
	 * id outside 1 to 3 changes nothing. The buttons are assigned in onCreateView, so this must
	 * not run before that.
	 */
	private void highlightTab(int tabId) {
		switch (tabId) {
		case 1:
			dictionaryTab.setBackgroundResource(R.drawable.bg_button_on);
			historyTab.setBackgroundResource(R.drawable.bg_button_default);
			wordbookTab.setBackgroundResource(R.drawable.bg_button_default);
			break;
		case 2:
			dictionaryTab.setBackgroundResource(R.drawable.bg_button_default);
			historyTab.setBackgroundResource(R.drawable.bg_button_on);
			wordbookTab.setBackgroundResource(R.drawable.bg_button_default);
			break;
		case 3:
			dictionaryTab.setBackgroundResource(R.drawable.bg_button_default);
			historyTab.setBackgroundResource(R.drawable.bg_button_default);
			wordbookTab.setBackgroundResource(R.drawable.bg_button_on);
			break;
		}
	}

	public void showDictionaryTab() {
		if (this.currentTab != 1) {
			this.currentTab = 1;
			highlightTab(this.currentTab);
			final android.support.v4.app.FragmentManager manager = getFragmentManager();
			// With no fragment manager, currentTab and the highlight still change but the content
			// does not, and the guard then skips a second tap on the same tab.
			if (manager != null) {
				final FragmentTransaction transaction = manager.beginTransaction();
				transaction.replace(R.id.fragment_content, new WordListFragment());
				transaction.commit();
			}
		}
	}

	public void showHistoryTab() {
		if (this.currentTab != 2) {
			this.currentTab = 2;
			highlightTab(this.currentTab);
			final android.support.v4.app.FragmentManager manager = getFragmentManager();
			if (manager != null) {
				final FragmentTransaction transaction = manager.beginTransaction();
				transaction.replace(R.id.fragment_content, new HistoryFragment());
				transaction.commit();
			}
		}
	}

	public void showWordbookTab() {
		if (this.currentTab != 3) {
			this.currentTab = 3;
			highlightTab(this.currentTab);
			final android.support.v4.app.FragmentManager manager = getFragmentManager();
			if (manager != null) {
				final FragmentTransaction transaction = manager.beginTransaction();
				transaction.replace(R.id.fragment_content, new SavedFragment());
				transaction.commit();
			}
		}
	}

	private final Handler handler = new TabHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_tab, container, false);
		this.dictionaryTab = (Button) view.findViewById(R.id.dictionary_view_tab);
		this.historyTab = (Button) view.findViewById(R.id.history_view_tab);
		this.wordbookTab = (Button) view.findViewById(R.id.my_wordbook_view_tab);
		this.dictionaryTab.setOnClickListener(new DictionaryTabListener(this));
		this.historyTab.setOnClickListener(new HistoryTabListener(this));
		this.wordbookTab.setOnClickListener(new WordbookTabListener(this));
		ImageButton butChange = (ImageButton) view.findViewById(R.id.changeDict);
		butChange.setOnClickListener(new OptionsMenuListener(this));
		// Queued, not handled inline, so TabHandler runs after this method and finds view already
		// assigned.
		handler.sendEmptyMessage(14);
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rechecks the display's shape after rotation, so the background follows the new
		// orientation.
		handler.sendEmptyMessage(14);
	}
}
