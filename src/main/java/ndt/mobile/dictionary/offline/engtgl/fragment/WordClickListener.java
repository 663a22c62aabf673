/*
 * Opens the definition panel for a tapped history row. It picks the entry, narrows the list beside
 * the panel and loads the entry's content into the WebView, wrapped in an HTML page that uses the
 * bundled font.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;

class WordClickListener implements AdapterView.OnItemClickListener {
	private final HistoryFragment fragment;

	WordClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Ignored when the fragment is detached.
		if (fragment.getActivity() != null) {
			// the list has a header row, so adapter positions are shifted by one
			fragment.selectedWord = (WordEntry) fragment.wordAdapter
					.getItem(position - 1);
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.contentLayout.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (fragment.screenWidth * 0.3),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Landscape (height below width) uses 42% of the width instead of 30%; in portrait on
			// a 1080 px wide display the list gets 324 px.
			if (fragment.screenHeight < fragment.screenWidth) {
				params = new LinearLayout.LayoutParams(
						(int) (fragment.screenWidth * 0.42),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
			}
			fragment.wordList.setLayoutParams(params);
			String definitionForView = fragment.selectedWord.getContent();
			String html = null;
			// The content is cut at the first "');", so "abc');x" becomes "abc"; without a match
			// the whole string is used.
			int pos = definitionForView.indexOf("');");
			
			if (pos >= 0) {
				definitionForView = definitionForView.substring(0, pos);
			}
			
			html =  "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><style>@font-face {font-family: 'myfont';src: url('file:///android_asset/fonts/font.ttf');}body {font-family: 'myfont';font-family: 'myfont';color: #008000;text-align: left;font-size:120%;}</style></head>"
					+ definitionForView + "</font></body></html>";
			fragment.definitionView.loadDataWithBaseURL("file:///android_asset/", html,
					"text/html", "utf-8", null);
		}
	}
}
