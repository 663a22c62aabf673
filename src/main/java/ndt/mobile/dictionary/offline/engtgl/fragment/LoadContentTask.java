/*
 * Loads the selected word's definition off the UI thread and shows it in the fragment's web view,
 * narrowing the word list beside it. The Boolean argument decides whether the word is also
 * recorded in history: WordItemClickListener passes true, and MessageHandler's first-word load
 * passes false. A null result, from no selection or from a failure, leaves the screen unchanged.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;

import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

class LoadContentTask extends AsyncTask<Boolean, Void, String> {
	private boolean save = false;
	final WordListFragment fragment;
	LoadContentTask(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String loadContent(Boolean... params) {
		// AsyncTask makes this field, set during doInBackground, visible to onPostExecute.
		save = params[0];
		Logger.debug(AppConstants.packageName, "start");
		String result = null;
		try {
			if (fragment.selectedWord != null) {
				result = fragment.selectedWord.getContent();
				Logger.debug(AppConstants.packageName, "content: " + result);
			}
		} catch (Exception ex) {
			Logger.errorWithException(AppConstants.packageName, ex.getMessage(), ex);
			// Errors are logged and turned into null, which showContent skips.
			return null;
		}
		Logger.debug(AppConstants.packageName, "end");
		return result;
	}

	
	@Override
	protected void onPostExecute(String result) {
		showContent(result);
	}

	protected void showContent(String result) {
		if (result != null) {
			Logger.info(AppConstants.packageName, "content: " + result);
			fragment.contentLayout.setVisibility(View.VISIBLE);
			fragment.contentLayout.setBackgroundColor(Color.TRANSPARENT);
			// The list takes 30% of the screen width in portrait and 42% in landscape; a
			// 1080-pixel-wide portrait screen gives 324 pixels.
			LayoutParams wordLayoutParams = new LayoutParams(((int)(fragment.screenWidth * 0.30)), LayoutParams.WRAP_CONTENT);
			if (fragment.screenHeight < fragment.screenWidth) {
				wordLayoutParams = new LayoutParams(((int)(fragment.screenWidth * 0.42)), LayoutParams.WRAP_CONTENT);
			}
			fragment.listView.setLayoutParams(wordLayoutParams);
			
			String startTag = "<html><head>"
					+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
					+ "<style>@font-face {font-family: 'myfont';src: url('file:///android_asset/fonts/font.ttf');}"
					+ "body {font-family: 'myfont';font-family: 'myfont';color: #008000;text-align: left;font-size:120%;}</style></head>";
			// Cuts the content at the first "');", so "abc');xyz" shows as "abc".
			if (result.contains("');")) {
				result = result.substring(0, result.indexOf("');"));
			}
			String endTag = "</font></body></html>";
			result = startTag + result + endTag;
			fragment.webView.loadDataWithBaseURL("file:///android_asset/", result, "text/html", "utf-8", null);
			
			try {
				if (save) {
					// History delete is keyed by word text; removing a match first leaves one
					// history entry per word.
					if (fragment.historyWords.contains(fragment.selectedWord)) {
						fragment.historyWords.delete(fragment.selectedWord.getWord());
					}
					fragment.historyWords.addWord(fragment.selectedWord);
				}
			} catch (DictionaryException ex) {
				Logger.errorWithException(AppConstants.packageName, ex.getMessage(), ex);
			}
		}
	}
	
	@Override
	protected String doInBackground(Boolean... params) {
		return loadContent(params);
	}

}
