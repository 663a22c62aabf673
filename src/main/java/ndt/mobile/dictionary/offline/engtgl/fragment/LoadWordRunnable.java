/*
 * Queries the dictionary content provider for words matching the search text and shows them
 * through a cursor adapter, replacing whatever adapter the list held. Taps on these rows then go
 * to SearchResultClickListener. When the cursor has a first row, that word becomes the selection
 * and its definition is rendered the way LoadContentTask does it, without a history entry. Once
 * installed, the cursor belongs to the adapter; otherwise it is closed here.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.LinearLayout.LayoutParams;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.provider.DictionaryProvider;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

class LoadWordRunnable implements Runnable {
	final WordListFragment fragment;
	final String searchQuery;
	LoadWordRunnable(WordListFragment fragment, String searchQuery) {
		this.fragment = fragment;
		this.searchQuery = searchQuery;
	}

	@Override
	public void run() {
		Cursor cur = null;
		try {
			Uri listUri = DictionaryProvider.buildListUri(fragment.dictName, searchQuery);
			
			// The projection slot carries the query text and the string "15", not column names.
			String[] projection = new String[] { searchQuery, Integer.toString(15) };
			
			cur = fragment.getActivity().getContentResolver().query(listUri, projection, null, null, null);
		} catch (Exception ex) {
			Logger.errorWithException(AppConstants.packageName, ex.getMessage(), ex);
		}
		if (fragment.listView != null && fragment.words != null && cur != null) {
			// populate listview
			String[] from = new String[] { "word" };
			int[] to = new int[] { R.id.textView1 };

			// build a new list adapter
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(
					fragment.getActivity(), R.layout.item_word, cur, from, to,
					CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
			// The list has header views, so it wraps the adapter it was given.
			ListAdapter shown = fragment.listView.getAdapter() == null ? null
					: ((HeaderViewListAdapter) fragment.listView.getAdapter()).getWrappedAdapter();
			fragment.listView.setAdapter(adapter);
			// The search adapter this one replaces closes its cursor, so cursors don't pile up.
			if (shown instanceof CursorAdapter) {
				((CursorAdapter) shown).changeCursor(null);
			}
			fragment.listView.setOnItemClickListener(new SearchResultClickListener(this));
			// An empty result still replaces the list but leaves the previous definition on
			// screen.
			if (cur.moveToFirst()) {
				// Columns are read by position: 0 is the id, 1 the word text, and 2 the content
				// blob, decoded with the platform default charset.
				int wordId = cur.getInt(0);
				String word = cur.getString(1);
				String content = new String(cur.getBlob(2));
				Logger.info("test", "wordId: " + wordId);
				Logger.info("test", "word: " + word);
				Logger.info("test", "content: " + content);
				fragment.selectedWord = new WordEntry(wordId, word, content);
				
				fragment.contentLayout.setVisibility(View.VISIBLE);
				fragment.contentLayout.setBackgroundColor(Color.TRANSPARENT);
				// Same split as LoadContentTask: 30% of the width in portrait and 42% in
				// landscape.
				LayoutParams wordLayoutParams = new LayoutParams(((int)(fragment.screenWidth * 0.30)), LayoutParams.WRAP_CONTENT);
				if (fragment.screenHeight < fragment.screenWidth) {
					wordLayoutParams = new LayoutParams(((int)(fragment.screenWidth * 0.42)), LayoutParams.WRAP_CONTENT);
				}
				fragment.listView.setLayoutParams(wordLayoutParams);
				
				String startTag = "<html><head>"
						+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
						+ "<style>@font-face {font-family: 'myfont';src: url('file:///android_asset/fonts/font.ttf');}"
						+ "body {font-family: 'myfont';font-family: 'myfont';color: #008000;text-align: left;font-size:120%;}</style></head>";
				// The content is cut at the first "');" before being wrapped in the HTML shell
				// that uses the bundled font.
				if (content.contains("');")) {
					content = content.substring(0, content.indexOf("');"));
				}
				String endTag = "</font></body></html>";
				content = startTag + content + endTag;
				fragment.webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null);
			}
		} else if (cur != null) {
			// This cursor was never handed to an adapter, so it is closed here.
			cur.close();
		}
	}
}
