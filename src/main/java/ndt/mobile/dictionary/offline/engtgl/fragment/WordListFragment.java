/*
 * Runs the main dictionary screen: search boxes that feed a list of entries from
 * DictionaryProvider, a web view for the chosen entry, a save button, a dictionary switch in the
 * options menu and a banner ad. onActivityCreated picks the saved dictionary name, with
 * engtgl.dict as the default, and opens the saved-word and history stores. It then loads the word
 * list, or first downloads the dictionary archive when either .dict file is missing. Text changes,
 * item clicks, the save button and background tasks go through helper listeners, runnables and the
 * shared handler, and dictName, searchQuery and adapter are the state they share.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.provider.DictionaryProvider;
import ndt.mobile.dictionary.offline.engtgl.store.WordStore;
import ndt.mobile.dictionary.offline.engtgl.store.WordStoreFactory;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;
import ndt.mobile.dictionary.offline.engtgl.util.PreferenceStore;
import ndt.mobile.dictionary.offline.engtgl.util.Util;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

/**
 * The Word List Fragment.
 */
public class WordListFragment extends android.support.v4.app.Fragment {

	/**
	 * loadWords clears and fills this adapter, so it must be non-null before loadWords runs.
	 */
	FontAdapter adapter;
	ListView listView;
	ArrayList<WordEntry> words = null;
	EditText searchBox = null;
	/**
	 * Starts empty and is reset to empty when the dictionary is switched; loadWords sends it as
	 * the search keyword.
	 */
	String searchQuery = "";
	/** Word dictionary name. */
	String dictName;
	LinearLayout mainLayout = null;
	WordStore savedWords = null;
	WordStore historyWords = null;
	private com.google.android.gms.ads.AdView adView = null;

	/**
	 * Captured once in onCreateView; onOptionsItemSelected compares them to choose the list width.
	 */
	int screenWidth = 0, screenHeight = 0;
	/**
	 * Version code in the expansion file's name, used both to locate the dictionary file and to
	 * check it in isDictAvailable.
	 */
	private int expansionFileVersion = 2;
	/** Expected dictionary size. */
	long expectedSize = 748405L;

	/**
	 * Reads the "dict_key" preference that saveSelectedDict writes; onActivityCreated treats null
	 * or an empty value as unset.
	 */
	private String getSavedDict() {
		return PreferenceStore.getString(getActivity(), "dict_key");
	}

	/**
	 * Returns null when the provider query throws SQLiteException or gives no cursor, and
	 * otherwise a list that may be empty. The keyword and limit travel as the two projection
	 * strings; for example, keyword "ab" and limit 20 send {"ab", "20"}. Column 0 is read as the
	 * id, column 1 as the word and column 2 as a blob decoded with the platform default charset.
	 */
	ArrayList loadAllWords(String keyword, int limit) {
		ArrayList words = new ArrayList();
		ContentResolver cr = getActivity().getContentResolver();
		// The keyword and the row limit go in the projection argument, not in the selection
		// arguments. A dictionary that can't be opened gives no cursor.
		Cursor cursor = null;
		try {
			cursor = cr.query(
					DictionaryProvider.buildListUri(dictName, keyword),
					new String[] { keyword, Integer.toString(limit) }, null, null,
					null);
		} catch (SQLiteException ex) {
			Logger.errorWithException(AppConstants.packageName, ex.getMessage(), ex);
		}
		if (cursor == null) {
			return null;
		}
		// An empty cursor fails moveToFirst, so the method returns an empty list rather than null.
		if (cursor.moveToFirst()) {
			while (cursor.isAfterLast() == false) {
				int id = cursor.getInt(0);
				String word = cursor.getString(1);
				String content = new String(cursor.getBlob(2));
				WordEntry entry = new WordEntry(id, word, content);
				words.add(entry);
				cursor.moveToNext();
			}
		}
		cursor.close();
		cursor.deactivate();
		return words;
	}

	/**
	 * Runs the same provider query as loadAllWords, using searchQuery and a fixed limit of 15, and
	 * writes straight into the adapter. It has no catch, so an SQLiteException reaches the caller.
	 */
	final void loadWords() {
		ContentResolver cr = getActivity().getContentResolver();
		Cursor cursor = cr.query(DictionaryProvider.buildListUri(dictName, searchQuery),
				new String[] { searchQuery, Integer.toString(15) }, null, null,
				null);
		if (cursor == null) {
			return;
		}
		if (cursor.moveToFirst()) {
			// Clearing happens only once a first row exists, so a search with no matches leaves
			// the previous rows on screen.
			adapter.clear();
			while (cursor.isAfterLast() == false) {
				int id = cursor.getInt(0);
				String word = cursor.getString(1);
				String content = new String(cursor.getBlob(2));
				WordEntry entry = new WordEntry(id, word, content);
				adapter.add(entry);
				cursor.moveToNext();
			}
		}
		cursor.close();
		cursor.deactivate();
	}

	/**
	 * Returns true only when there is an active network that is connected or connecting; with no
	 * active network, getActiveNetworkInfo gives null and the result is false. The result is
	 * logged either way.
	 */
	final boolean isNetworkAvailable() {
		android.support.v4.app.FragmentActivity activity = getActivity();
		final ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			Logger.info(AppConstants.packageName, "netInfo: true");
			return true;
		} else {
			Logger.info(AppConstants.packageName, "netInfo: false");
			return false;
		}
	}

	/**
	 * Does nothing when the fragment is not attached to an activity.
	 */
	private void showAboutDialog() {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(getString(R.string.author_copy_right));
			builder.setPositiveButton(getString(R.string.author_ok), null);
			builder.show();
		}
	}

	LinearLayout contentLayout = null;
	EditText landscapeSearchBox = null;
	/** Content web view. */
	WebView webView = null;
	/**
	 * Set by loadWordDetail just before LoadContentTask starts.
	 */
	WordEntry selectedWord = null;

	/**
	 * index is a ListView position, and positions count the header view added in onCreateView. The
	 * item there must be a Cursor row with id, word and content blob in columns 0 to 2. A null
	 * item, such as the header's, makes the call do nothing.
	 */
	void loadWordDetail(int index, boolean addToHistory) {
		Cursor cursor = (Cursor) listView.getItemAtPosition(index);
		if (cursor != null) {
			int id = cursor.getInt(0);
			String word = cursor.getString(1);
			String content = new String(cursor.getBlob(2));
			Logger.info("test", "wordId: " + id);
			Logger.info("test", "word: " + word);
			Logger.info("test", "content: " + content);
			selectedWord = new WordEntry(id, word, content);
			// The content loads in a background task, and addToHistory is passed through to it
			// unchanged.
			new LoadContentTask(this).execute(new Boolean[] { addToHistory });
		}
	}

	/** Save button. */
	private Button saveButton = null;

	AdapterView.OnItemClickListener itemClickListener = new WordItemClickListener(this);

	/**
	 * One watcher instance serves both the portrait and the landscape search box.
	 */
	TextWatcher searchWatcher = new SearchTextWatcher(this);

	Runnable reloadTask = new UpdateWordListRunnable(this);

	/**
	 * Builds the main expansion file name for expansionFileVersion and asks the downloader helpers
	 * whether that file exists with exactly expectedSize bytes. The false argument leaves a file
	 * of the wrong size in place.
	 */
	private boolean isDictAvailable() {
		final String dictFileName = com.google.android.vending.expansion.downloader.Helpers.getExpansionAPKFileName(getActivity(),
				true, expansionFileVersion);
		// Checks the dictionary file found for expansionFileVersion against expectedSize.
		return com.google.android.vending.expansion.downloader.Helpers.doesFileExist(getActivity(), dictFileName, expectedSize, false);
	}

	/**
	 * The dialog is not cancelable, so only its OK button, handled by DialogClickListener, closes
	 * it.
	 */
	void showMessage(String message) {
		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.button_ok,
						new DialogClickListener(this)).show();
	}

	/**
	 * Posts the LoadWordRunnable search for query through handler, so it runs on the handler's
	 * looper thread instead of the caller's thread, and background tasks can call this.
	 */
	void reloadWordList(String query) {
		handler.post(new LoadWordRunnable(this, query));
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment; MessageHandler receives
	 * messages 7 and 14 sent from this class.
	 */
	final Handler handler = new Handler(new MessageHandler(this));

	/**
	 * Writes the same "dict_key" preference that getSavedDict reads, so the choice survives a
	 * restart.
	 */
	private void saveSelectedDict(String dict) {
		PreferenceStore
				.putString(getActivity(), "dict_key", dict);
	}

	View.OnClickListener saveClickListener = new SaveWordClickListener(this);

	/**
	 * Shows a short toast centred on screen, and nothing when the fragment is detached.
	 */
	void showNotice(String s) {
		android.support.v4.app.FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast toast = Toast.makeText(activity, s, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_location_list,
				container, false);
		mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
		((LinearLayout) view.findViewById(R.id.layout01)).setBackgroundColor(Color.TRANSPARENT);
		((LinearLayout) view.findViewById(R.id.layout_list))
				.setBackgroundColor(Color.TRANSPARENT);
		saveButton = (Button) view.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(saveClickListener);

		final View footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.header, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		listView.setBackgroundColor(Color.TRANSPARENT);

		// The header and footer each take a list position, which loadWordDetail's index has to
		// allow for.
		listView.addHeaderView(getActivity().getLayoutInflater().inflate(R.layout.header, null));
		listView.addFooterView(footerView);
		searchBox = (EditText) view.findViewById(R.id.edittext_seacher);
		searchBox.addTextChangedListener(searchWatcher);
		// Both search boxes start hidden and share searchWatcher, so typing in either one drives
		// the same search.
		searchBox.setVisibility(View.GONE);

		landscapeSearchBox = (EditText) view
				.findViewById(R.id.edittext_seacher_lanscape);
		landscapeSearchBox.addTextChangedListener(searchWatcher);
		landscapeSearchBox.setVisibility(View.GONE);
		contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);

		webView = (WebView) view.findViewById(R.id.webview_content);
		webView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setDefaultFontSize(13);
		// Queued after the views above are assigned, so the handler finds them set when it runs.
		handler.sendEmptyMessage(14);

		final LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.linearLayout2);
		layout.setBackgroundColor(Color.TRANSPARENT);

		// Check width's screen and calculator start_pos AdView
		final Display display = getActivity().getWindowManager()
				.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// A display 520 pixels wide or more moves the ad row right by Util.dipToPixels of 20;
		// narrower displays keep the layout's own parameters.
		if (screenWidth >= 520) {
			// calculator start_pos to display AdView
			int start_pos = (int) Util.dipToPixels(getActivity(), 20);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(start_pos, 0, 0, 0);
			layout.setLayoutParams(params);
		}

		// Create an ad.
		adView = new com.google.android.gms.ads.AdView(
				getActivity());
		// adsSize
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		// add to linearLayout
		layout.addView(adView, AppConstants.centerLayoutParams);
		// The ad view is paused, resumed and destroyed with the fragment in onPause, onResume and
		// onDestroy.
		adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.menu_dict, menu);
		MenuItem item = menu.findItem(R.id.menu_change_dict);
		// Re-reads dictName, and equals then needs the saved value to be set, which
		// onActivityCreated ensures. The item offers the other direction: when tgleng.dict is
		// active it shows menu_engtgl with ic_en.
		dictName = getSavedDict();
		if (dictName.equals("tgleng.dict")) {
			item.setTitle(R.string.menu_engtgl);
			item.setIcon(R.drawable.ic_en);
		} else {
			item.setTitle(R.string.menu_tgleng);
			item.setIcon(R.drawable.ic_tgl);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_about) {
			showAboutDialog();
		} else if (id == R.id.menu_change_dict) {
			// The switch clears the landscape search box, hides the content pane and resets the
			// list width before changing dictionaries.
			landscapeSearchBox.setText("");
			contentLayout.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// In landscape the list takes 42% of the width; for example, 1280 pixels gives (int)
			// 537.6 = 537.
			if (screenHeight < screenWidth) {
				lp = new LinearLayout.LayoutParams(
						(int) (screenWidth * 0.42),
						LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			listView.setLayoutParams(lp);
			// The direction is read from the item's current title: menu_tgleng switches to
			// tgleng.dict, and menu_engtgl switches to engtgl.dict. Each branch flips the title
			// and icon for the next tap. A title matching neither leaves dictName unchanged.
			if (item.getTitle().equals(getString(R.string.menu_tgleng))) {
				dictName = "tgleng.dict";
				item.setTitle(R.string.menu_engtgl);
				item.setIcon(R.drawable.ic_en);
			} else if (item.getTitle().equals(getString(R.string.menu_engtgl))) {
				dictName = "engtgl.dict";
				item.setTitle(R.string.menu_tgleng);
				item.setIcon(R.drawable.ic_tgl);
			}
			saveSelectedDict(dictName);
			searchQuery = "";
			searchBox.setText("");
			// Message 7 reaches the handler 150 ms later, after searchQuery, the portrait search
			// box and the saved preference have all been reset.
			handler.sendEmptyMessageDelayed(7, 150);
		}
		// Returns the superclass result even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final android.support.v4.app.FragmentActivity activity = getActivity();
		setHasOptionsMenu(true);
		if (activity != null) {
			dictName = getSavedDict();
			// A first run, with no saved preference, defaults to engtgl.dict and stores it.
			if (dictName == null || dictName.equals("")) {
				dictName = "engtgl.dict";
				saveSelectedDict(dictName);
			}
			words = new ArrayList();
			// Both stores use the same dict.db database, with saved words in tb_saved and history
			// in tb_history.
			savedWords = WordStoreFactory.create(activity,
					"dict.db", "tb_saved");
			historyWords = WordStoreFactory.create(activity,
					"dict.db", "tb_history");
			// Defaults to AppConstants.dictionaryFileName and is replaced by the local expansion
			// file's path when isDictAvailable finds that file at the expected size.
			String url = AppConstants.dictionaryFileName;
			if (isDictAvailable()) {
				url = new File(com.google.android.vending.expansion.downloader.Helpers.generateSaveFileName(getActivity(),
						com.google.android.vending.expansion.downloader.Helpers.getExpansionAPKFileName(getActivity(), true, expansionFileVersion))).toString();
			}
			// For example, this gives <external storage>/Android/data/<package name>/dicts/ with a
			// trailing separator, so the file names below can be appended directly.
			final String pathDb = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ String.format("Android/data/%s/dicts",
							getActivity().getPackageName())
					+ File.separator;
			Logger.debug(AppConstants.packageName, "pathDb: " + pathDb);
			final File engTglFile = new File(pathDb + "engtgl.dict");
			final File tglEngFile = new File(pathDb + "tgleng.dict");
			// Both dictionary files must be present to skip the download; if either is missing,
			// DownloadDictionaryTask gets the source url and the archive name engtgl.zip.
			if (engTglFile.exists() && tglEngFile.exists()) {
				new LoadWordListTask(this).execute(new Void[0]);
			} else {
				new DownloadDictionaryTask(this).execute(new String[] { url,
						"engtgl.zip" });
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handler.sendEmptyMessage(14);
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause, and in onDestroy it is destroyed before
		// super.onDestroy.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
