/*
 * Loads all history entries off the main thread behind a blocking progress dialog. It then hands
 * the list to the fragment's handler, so the adapter is built on the handler's thread.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;

class LoadHistoryTask extends AsyncTask<Void, Void, Void> {
	private final HistoryFragment fragment;

	LoadHistoryTask(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The cast requires getAllWords to return an ArrayList. On a DictionaryException,
			// words keeps its previous list and message 1 is not sent.
			fragment.words = (ArrayList<WordEntry>) fragment.historyDb
					.getAllWords();
			fragment.handler.sendEmptyMessage(1);
		} catch (DictionaryException e) {
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
			Log.d(AppConstants.packageName, e.getMessage(), e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (fragment.progressDialog != null) {
			fragment.progressDialog.dismiss();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Indeterminate and not cancelable, so it stays until onPostExecute or the error path
		// dismisses it.
		fragment.progressDialog = ProgressDialog.show(
				fragment.getActivity(), null, fragment.getString(R.string.loading), true, false);
	}
}
