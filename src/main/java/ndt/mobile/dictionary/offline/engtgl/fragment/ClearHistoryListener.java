/*
 * Handles the Yes button of the clear-history dialog. It empties the history store, and it empties
 * the on-screen list and hides the definition panel only when the store reports success.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;

class ClearHistoryListener implements DialogInterface.OnClickListener {
	private final HistoryFragment fragment;

	ClearHistoryListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// On a DictionaryException the catch below only logs it, so the list and the panel
			// stay as they were.
			boolean success = fragment.historyDb.clear();
			if (success) {
				fragment.wordAdapter.clear();
				fragment.wordAdapter.notifyDataSetChanged();
				if (fragment.contentLayout.getVisibility() == View.VISIBLE) {
					fragment.contentLayout.setVisibility(View.GONE);
				}
			}
		} catch (DictionaryException e) {
			Log.e(AppConstants.packageName, e.getMessage(), e);
		}
	}
}
