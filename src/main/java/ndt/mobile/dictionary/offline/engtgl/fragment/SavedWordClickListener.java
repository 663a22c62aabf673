/*
 * Shows a tapped saved word's definition. It records the word as the owner's selection, reveals
 * the content pane, narrows the list beside it, and loads the trimmed HTML into the web view with
 * the bundled font.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;

class SavedWordClickListener implements AdapterView.OnItemClickListener {
	final SavedFragment owner;

	SavedWordClickListener(SavedFragment owner) {
		this.owner = owner;
	}
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (this.owner.getActivity() != null) {
			// Row positions run one past the adapter's items, so position 1 reads item 0, the
			// newest saved word in the tests.
			this.owner.selectedWord = (WordEntry) this.owner.wordAdapter.getItem(position - 1);
			this.owner.contentLayout.setVisibility(View.VISIBLE);
			this.owner.contentLayout.setBackgroundColor(Color.TRANSPARENT);

			LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
					(int) (this.owner.screenWidth * 0.3),
					LinearLayout.LayoutParams.WRAP_CONTENT);
					// These are the same shares message 14 uses, 30 percent in portrait and 42 in
					// landscape, taken from the screen size the owner last stored.
					if (this.owner.screenHeight < this.owner.screenWidth) {
						paramsList = new LinearLayout.LayoutParams(
								(int) (this.owner.screenWidth * 0.42),
								LinearLayout.LayoutParams.WRAP_CONTENT);
					}
			this.owner.wordList.setLayoutParams(paramsList);
			String meaning = this.owner.selectedWord.getContent();
			// The content is cut at the first "');" here and, further on, at the first "<IMG", and
			// everything after either mark is dropped; the wordbook test checks that no playSound
			// or image text remains.
			if(meaning.contains("');")) {
				meaning = meaning.substring(0, meaning.indexOf("');"));
			}
			
			String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" 
						+ "<style>@font-face {font-family: 'myfont';src: url('file:///android_asset/fonts/font.ttf');}body {font-family: 'myfont';font-family: 'myfont';color: #008000;text-align: left;font-size:120%;}</style>" 
						+ "</head>"
						+ (meaning.contains("<IMG") ? meaning.substring(0, meaning.indexOf("<IMG")) :  meaning)					
						+ "</font></body></html>";
			
			// The asset-folder base URL lets the font-face URL in the style resolve to the bundled
			// font.
			this.owner.definitionView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
		}

	}
}
