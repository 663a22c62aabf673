package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

class SaveWordClickListener implements View.OnClickListener {
	final WordListFragment fragment;
	SaveWordClickListener(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if (fragment.selectedWord != null) {
			try {
				// contains takes the whole entry, but delete is keyed by the word text. Deleting any
				// match before insert keeps the word from being stored twice.
				if (fragment.savedWords.contains(fragment.selectedWord)) {
					fragment.savedWords.delete(fragment.selectedWord.getWord());
				}
				fragment.savedWords.addWord(fragment.selectedWord);
				fragment.showNotice(fragment.getString(R.string.msg_saved_word));
			} catch (DictionaryException ex) {
				Logger.errorWithException(AppConstants.packageName, ex.getMessage(), ex);
			}
		}
	}
}
