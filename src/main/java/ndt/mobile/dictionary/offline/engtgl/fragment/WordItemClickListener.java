/*
 * Shows the definition of a tapped word from the fragment's adapter through a LoadContentTask that
 * also records it in history; taps arriving after the fragment has left its activity are ignored.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

class WordItemClickListener implements AdapterView.OnItemClickListener {
	final WordListFragment fragment;
	WordItemClickListener(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Activity context = fragment.getActivity();
		if (context != null) {
			Logger.info(AppConstants.packageName, "position: " + position);
			// The click position counts one leading header row, so subtracting one gives an
			// adapter index: position 1 picks item 0.
			position = position - 1;
			fragment.selectedWord = (WordEntry) fragment.adapter.getItem(position);
			new LoadContentTask(fragment).execute(true);
		}
	}
}
