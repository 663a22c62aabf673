/*
 * Fetches the fragment's word list off the UI thread and installs it in the list view.
 * onPreExecute shows a blocking progress dialog, doInBackground hands off to loadWords, which
 * fills fragment.words, and onPostExecute passes the result to showWords. The task reads and
 * writes the fragment's listView, words, adapter and handler fields directly, so it shares that
 * state with the fragment.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

/**
 * Loads the full word list behind a progress dialog that is indeterminate and cannot be cancelled.
 */
class LoadWordListTask extends AsyncTask<Void, Void, ArrayList<WordEntry>> {

	/**
	 * Every result lands in this fragment's fields rather than in the task.
	 */
	final WordListFragment fragment;

	LoadWordListTask(WordListFragment fragment) {
		this.fragment = fragment;
	}

	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(fragment.getActivity(), null,
				fragment.getString(R.string.loading), true, false);
	}

	protected ArrayList<WordEntry> loadWords(Void... params) {
		// Runs on the background thread and assigns fragment.words there. The empty query with a
		// limit of 15 matches the projection LoadWordRunnable sends.
		fragment.words = fragment.loadAllWords("", 15);
		return fragment.words;
	}

	@Override
	protected ArrayList<WordEntry> doInBackground(Void... params) {
		return loadWords(params);
	}
	
	@Override
	protected void onPostExecute(ArrayList<WordEntry> result) {
		showWords(result);
	}

	/**
	 * Runs on the UI thread. The dialog is dismissed before the adapter is rebuilt, whatever the
	 * result.
	 */
	protected void showWords(ArrayList<WordEntry> result) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		
		// The adapter is built from fragment.words, not from result, and both hold the same list
		// because loadWords returns what it assigned. A null list, or a list view that does not
		// exist yet, leaves the screen untouched.
		if (fragment.listView != null && fragment.words != null) {
			fragment.adapter = new FontAdapter(fragment
					.getActivity(), R.layout.item_word, R.id.textView1, fragment.words);
			fragment.listView.setAdapter(fragment.adapter);
			fragment.listView.setOnItemClickListener(fragment.itemClickListener);
			// Removing before sending keeps at most one message 5 pending, so repeated loads never
			// queue several; the new one is due about 20 ms later.
			fragment.handler.removeMessages(5);
			fragment.handler.sendEmptyMessageDelayed(5, 20);
		}
	}

}
