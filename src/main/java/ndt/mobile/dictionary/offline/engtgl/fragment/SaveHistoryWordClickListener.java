/*
 * Handles the history screen's save button by copying the fragment's selected word into its
 * saved-word store and confirming with a toast.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.util.Log;
import android.view.View;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;

class SaveHistoryWordClickListener implements View.OnClickListener {
	private final HistoryFragment fragment;

	SaveHistoryWordClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Nothing happens until a word has been clicked. If the saved table already contains the
		// entry, it is removed by id before being added again. The toast shows only when every
		// store call succeeds.
		if (fragment.selectedWord != null) {
			try {
				if (fragment.savedDb.contains(fragment.selectedWord)) {
					// Because of this removal, saving the same word twice leaves a single saved
					// row, as the history test checks.
					fragment.savedDb.removeById(fragment.selectedWord.getId());
				}
				fragment.savedDb.addWord(fragment.selectedWord);
				fragment.showToast(fragment.getString(R.string.msg_saved_word));
			} catch (DictionaryException e) {
				// The failure is only logged under the package name, so the user sees no message.
				Log.e(AppConstants.packageName, e.getMessage(), e);
			}
		}
	}
}
