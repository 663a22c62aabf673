/*
 * Handles the saved-words screen's handler messages. Message 1 binds the loaded words to the list,
 * attaches the click and long-click listeners, and shows a toast when there are none. Message 14
 * hides the keyboard and resizes the list for the current screen shape. It writes the owner's
 * screenWidth and screenHeight, which the click listener later reads to choose the same widths.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

class SavedMessageHandler implements Handler.Callback {
	final SavedFragment owner;

	SavedMessageHandler(SavedFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// show the list of saved words
			if (this.owner.wordList != null && this.owner.words != null) {
				this.owner.wordAdapter = new FontAdapter(
						this.owner.getActivity(), R.layout.item_word,
						R.id.textView1, this.owner.words);
				this.owner.wordList.setAdapter(this.owner.wordAdapter);
				this.owner.wordList
						.setOnItemClickListener(this.owner.itemClickListener);
				this.owner.wordList
						.setOnItemLongClickListener(this.owner.itemLongClickListener);
				if (this.owner.words.size() == 0) {
					this.owner.showToast(owner.getString(R.string.msg_not_save_word_yet));
				}
			}
			break;
		case 14:
			// orientation changed: hide the keyboard and relayout
			Activity activity = this.owner.getActivity();
			if (activity != null && this.owner.searchEditText != null) {
				InputMethodManager imm = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						this.owner.searchEditText.getWindowToken(), 0);
			}
			if (this.owner.mainLayout != null && activity != null) {
				Display display = activity.getWindowManager()
						.getDefaultDisplay();
				this.owner.screenWidth = display.getWidth(); // deprecated
				this.owner.screenHeight = display.getHeight(); // deprecated
				// A square or taller screen counts as portrait. There the list fills the width
				// unless a definition is showing, in which case it takes 30 percent; on a
				// 480-pixel-wide screen that is 144 pixels.
				if (this.owner.screenHeight >= this.owner.screenWidth) {
					this.owner.mainLayout.setBackgroundResource(R.drawable.bg_bottom);
					LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					if (this.owner.contentLayout.getVisibility() == View.VISIBLE) {
						paramsList = new LinearLayout.LayoutParams(
								(int) (this.owner.screenWidth * 0.3),
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					this.owner.wordList.setLayoutParams(paramsList);

				} else {
					// Landscape always gives the list 42 percent of the width, for example 336 of
					// 800 pixels, whether or not a definition is shown.
					this.owner.mainLayout.setBackgroundResource(R.drawable.bg_lanscape_bottom);
					LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
							(int) (this.owner.screenWidth * 0.42),
							LinearLayout.LayoutParams.WRAP_CONTENT);
					this.owner.wordList.setLayoutParams(paramsList);
				}
			}
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards, and codes other
		// than 1 and 14 pass straight through to it.
		return false;
	}
}
