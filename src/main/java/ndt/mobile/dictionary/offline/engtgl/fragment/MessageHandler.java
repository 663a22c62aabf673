/*
 * Dispatches the fragment's handler messages by their what code, so background tasks can report
 * results and errors and UI steps run in message order. Case 1 installs an adapter over the loaded
 * words and schedules case 5, which loads the first word's definition; case 14121 refills that
 * adapter in place. Cases 6 and 7 start LoadWordListTask, case 3 reloads for the current query,
 * case 14 fits the layout to the screen orientation, and cases 2 and 4 show error notices. Unknown
 * codes are ignored.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout.LayoutParams;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;
import ndt.mobile.dictionary.offline.engtgl.util.Util;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

class MessageHandler implements Handler.Callback {
	final WordListFragment fragment;
	MessageHandler(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // show the loaded words
			if (fragment.listView != null && fragment.words != null) {
				fragment.adapter = new FontAdapter(fragment
						.getActivity(), R.layout.item_word, R.id.textView1, fragment.words);
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setOnItemClickListener(fragment.itemClickListener);
				// Removing pending 5s first means several quick list loads give a single
				// first-word lookup, 20 ms after the last one.
				fragment.handler.removeMessages(5);
				fragment.handler.sendEmptyMessageDelayed(5, 20);
			}
			break;
		case 3: // update word list
			Logger.debug(AppConstants.packageName, "textOnTextChange: " + fragment.searchQuery);
			fragment.reloadWordList(fragment.searchQuery);
			break;
		case 14: // adjust layout
			Activity activity = fragment.getActivity();
			if (activity != null && fragment.searchBox != null) {
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(fragment.searchBox.getWindowToken(), 0);
			}
			
			if (fragment.mainLayout != null && fragment.getActivity() != null) {
				Display display = fragment.getActivity().getWindowManager().getDefaultDisplay();
				fragment.screenWidth = display.getWidth();
				fragment.screenHeight = display.getHeight();
				// Portrait means height is at least width, so a square screen counts as portrait.
				if (fragment.screenHeight >= fragment.screenWidth) { // portrait mode
					fragment.mainLayout.setBackgroundResource(R.drawable.bg_bottom);
					fragment.landscapeSearchBox.setVisibility(View.GONE);
					fragment.searchBox.setVisibility(View.VISIBLE);
					// Example: a 720-pixel-wide portrait screen gives a 576-pixel search box, 25
					// dp tall.
					LayoutParams searchBoxParams = new LayoutParams(((int)(fragment.screenWidth * 0.8)), ((int)Util.dipToPixels(fragment.getActivity(), 25)));
					searchBoxParams.setMargins((int)Util.dipToPixels(fragment.getActivity(), 35), (int)Util.dipToPixels(fragment.getActivity(), 5), 0, (int)Util.dipToPixels(fragment.getActivity(), 10));
					fragment.searchBox.setLayoutParams(searchBoxParams);
					LayoutParams wordLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// The list spans the full width unless a definition is showing, in which case
					// it takes 30%.
					if (fragment.contentLayout.getVisibility() == View.VISIBLE) {
						wordLayoutParams = new LayoutParams(((int)(fragment.screenWidth * 0.30)), LayoutParams.WRAP_CONTENT);
					} 
					fragment.listView.setLayoutParams(wordLayoutParams);
				} else {// landscape mode.
					fragment.mainLayout.setBackgroundResource(R.drawable.bg_lanscape_bottom);
					fragment.landscapeSearchBox.setVisibility(View.VISIBLE);
					fragment.searchBox.setVisibility(View.GONE);
					// In landscape, the landscape search box and the list each take 42% of the
					// width.
					LayoutParams searchBoxParams = new LayoutParams(((int)(fragment.screenWidth * 0.42)), ((int)Util.dipToPixels(fragment.getActivity(), 25)));
					searchBoxParams.setMargins(0, (int)Util.dipToPixels(fragment.getActivity(), 5), (int)Util.dipToPixels(fragment.getActivity(), 10), (int)Util.dipToPixels(fragment.getActivity(), 10));
					fragment.landscapeSearchBox.setLayoutParams(searchBoxParams);
					LayoutParams wordLayoutParams = new LayoutParams(((int)(fragment.screenWidth * 0.42)), LayoutParams.WRAP_CONTENT);
					fragment.listView.setLayoutParams(wordLayoutParams);
				}
			}
			break;
		case 2: // error occurred
			fragment.showMessage(fragment.getString(R.string.msg_error_occurred));
			break;
		case 4: // network unavailable
			fragment.showMessage(fragment.getString(R.string.msg_network_unavailable));
			break;
		case 6: // reload dictionary
			// UnzipDictionaryTask sends 6 after extraction.
			new LoadWordListTask(fragment).execute();
			break;
		case 7:
			new LoadWordListTask(fragment).execute();
			break;
		case 5: // retrieve first word
			if (fragment.adapter != null && fragment.adapter.getCount() > 0) {
				fragment.selectedWord = (WordEntry)fragment.adapter.getItem(0);
				// false: the automatic first word is shown without being added to history.
				new LoadContentTask(fragment).execute(false);
			}
			break;
		case 14121: // refill the word list
			if (fragment.words != null){
				// Refills the current adapter instead of replacing it, so the list keeps its
				// adapter and click listener.
				fragment.adapter.clear();
				for(WordEntry word : fragment.words){
					fragment.adapter.add(word);
				}
				fragment.adapter.notifyDataSetChanged();
				// Posted so the scroll runs after the list has taken in the new data.
				fragment.listView.post(new ScrollToTopRunnable(this));
			}
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback as well.
		return false;
	}
}
