/*
 * Turns each edit of the search box into the fragment's searchQuery and reloads the word list at
 * once; the before and after callbacks do nothing.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
	final WordListFragment fragment;
	SearchTextWatcher(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: " Don't " becomes "don''t".
		fragment.searchQuery = s.toString().toLowerCase(Locale.getDefault()).trim().replaceAll("'", "''");
		fragment.reloadWordList(fragment.searchQuery);
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void afterTextChanged(Editable s) {}
}
