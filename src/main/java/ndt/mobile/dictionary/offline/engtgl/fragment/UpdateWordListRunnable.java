/*
 * Runs the fragment's loadWords, logging the current search query first; it holds only the
 * fragment, so the query used is whatever the fragment holds when it runs.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

class UpdateWordListRunnable implements Runnable {
	final WordListFragment fragment;
	UpdateWordListRunnable(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		Logger.info(AppConstants.packageName, "update word list now");
		Logger.debug(AppConstants.packageName, "textOnTextChange: " + fragment.searchQuery);
		fragment.loadWords();
	}
}
