/*
 * Reacts to two message codes on the fragment's handler. Code 1, sent by LoadHistoryTask after
 * loading, binds the loaded words to the list, deletes store entries beyond 150 and shows a toast
 * when the history is empty. Code 14, sent on view creation and on configuration changes, hides
 * the keyboard and sizes the list for the current orientation.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

class HistoryMessageHandler implements Handler.Callback {
	private final HistoryFragment fragment;

	HistoryMessageHandler(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // history loaded
			// Does nothing unless both the list view and the word list exist.
			if (fragment.wordList == null || fragment.words == null)
				break;
			fragment.wordAdapter = new FontAdapter(fragment.getActivity(),
					R.layout.item_word, R.id.textView1, fragment.words);
			fragment.wordList.setAdapter(fragment.wordAdapter);
			fragment.wordList.setOnItemClickListener(fragment.itemClickListener);
			int numItem = fragment.words.size();
			// keep at most 150 entries in the history table
			if (numItem > 150) {
				// Deletes from historyDb the entries at the end of words, from index numItem-1
				// down to 150. With 153 words, the ids at indexes 152, 151 and 150 are removed. A
				// failed delete is logged and the loop still moves on.
				while (numItem > 150) {
					try {
						fragment.historyDb.removeById(fragment.words.get(
								numItem - 1).getId());
					} catch (DictionaryException e) {
						Log.e(AppConstants.packageName, e.getMessage(), e);
					}
					numItem--;
				}
			}

			// Tells the user that nothing has been looked up yet.
			if (fragment.words.size() == 0) {
				fragment.showToast(fragment.getString(R.string.msg_not_lookup_yet));
			}
			break;
		case 14: // screen changed
			Activity activity = fragment.getActivity();
			if (activity != null && fragment.searchEditText != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						fragment.searchEditText.getWindowToken(), 0);
			}

			if (fragment.mainLayout != null && activity != null) {
				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				fragment.screenWidth = display.getWidth();
				fragment.screenHeight = display.getHeight();
				// A square display counts as portrait. In portrait the list fills the width, or
				// takes 30% of it while a definition shows (324 px of 1080). In landscape it
				// always takes 42% (806 px of 1920).
				if (fragment.screenHeight >= fragment.screenWidth) {
					fragment.mainLayout.setBackgroundResource(R.drawable.bg_bottom);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (fragment.contentLayout.getVisibility() == View.VISIBLE) {
						params = new LinearLayout.LayoutParams((int) (fragment.screenWidth * 0.3),
								LinearLayout.LayoutParams.WRAP_CONTENT);
					} 
					fragment.wordList.setLayoutParams(params);
					
				} else {
					fragment.mainLayout.setBackgroundResource(R.drawable.bg_lanscape_bottom);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) (fragment.screenWidth * 0.42),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					fragment.wordList.setLayoutParams(params);
				}
			}
			break;
	  }
	  // Returning false lets the Handler also run its own handleMessage, which does nothing for a
	  // plain Handler.
	  return false;
  }
}
