/*
 * Shows the saved-words list using the same layout as the history screen, with the save button
 * hidden. onCreateView builds the list, the definition WebView and the banner ad;
 * onActivityCreated opens the tb_saved table of dict.db and starts LoadWordsTask.
 * SavedMessageHandler handles the messages sent to handler, including 14 for the orientation
 * layout. Words can be removed one at a time through a confirmation dialog built from the tapped
 * list position, or all at once from the options menu. The package-private fields are the state
 * shared with the listener, task and handler classes.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.store.WordStore;
import ndt.mobile.dictionary.offline.engtgl.store.WordStoreFactory;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Util;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

public class SavedFragment extends Fragment {
	/**
	 * Carries a header and a footer, so list positions are adapter indexes plus one.
	 */
	ListView wordList;
	/**
	 * Read by removeWord and showDeleteDialog to find and drop entries.
	 */
	FontAdapter wordAdapter;
	ProgressDialog progressDialog;
	ArrayList<WordEntry> words = null;
	EditText searchEditText = null;
	LinearLayout contentLayout = null;
	WebView definitionView = null;
	LinearLayout mainLayout = null;
	WordEntry selectedWord = null;
	WordStore savedDb = null;
	private Button saveButton = null;
	private AdView adView = null;
	private EditText searchEditTextLandscape = null;
	/**
	 * Pixel size of the display, stored by onCreateView.
	 */
	int screenWidth = 0;
	int screenHeight = 0;

	/**
	 * The framework re-creates fragments through this public no-argument constructor, so it must
	 * stay.
	 */
	public SavedFragment() {

	}

	/**
	 * Created at construction, so its messages are handled on that thread's looper after the
	 * current callback returns.
	 */
	final Handler handler = new Handler(new SavedMessageHandler(this));
	/**
	 * These listener objects hold this fragment so they can reach its package-private fields.
	 */
	AdapterView.OnItemClickListener itemClickListener = new SavedWordClickListener(
			this);
	AdapterView.OnItemLongClickListener itemLongClickListener = new WordItemLongClickListener(
			this);

	/**
	 * Asks before removing all saved words. The dialog is not cancelable, so only Yes
	 * (ClearWordsListener) or No (CancelClickListener) closes it. It is skipped when the fragment
	 * has no activity.
	 */
	private void showRemoveAllDialog() {

		FragmentActivity activity = getActivity();
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(getString(R.string.remove_all_confirm))
					.setCancelable(false)
					.setPositiveButton(R.string.yes_btn,
							new ClearWordsListener(this))
					.setNegativeButton(R.string.no_btn,
							new CancelClickListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	/**
	 * Deletes the entry from savedDb by id and updates the list only if the store reports success.
	 * A DictionaryException is logged and leaves remove false, so the list keeps the word.
	 */
	void removeWord(WordEntry selectedWord) {
		boolean remove = false;
		try {
			remove = savedDb.removeById(selectedWord.getId());
		} catch (DictionaryException e) {
			Log.e(AppConstants.packageName, e.getMessage(), e);
		}
		if (remove) {
			Log.d(AppConstants.packageName, "Removed word: "
					+ selectedWord.getWord());
			// Removed from the adapter only after the store delete succeeded, so the screen and
			// the table stay in step.
			wordAdapter.remove(selectedWord);
			wordAdapter.notifyDataSetChanged();
		}
	}

	void showToast(String msg) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	/**
	 * position comes straight from the ListView, with the header counted.
	 */
	void showDeleteDialog(int position) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			// the list has a header row, so adapter positions are shifted by one
			WordEntry entry = (WordEntry) wordAdapter.getItem(position - 1);
			// The message is the deleted_confirm format with the word filled in, and Yes hands
			// that same entry to WordDeleteListener. Tapping the first word gives position 1,
			// which is adapter index 0.
			builder.setMessage(
					String.format(getString(R.string.deleted_confirm), entry.getWord()))
					.setCancelable(false)
					.setPositiveButton(R.string.yes_btn,
							new WordDeleteListener(this, entry))
					.setNegativeButton(R.string.no_btn,
							new DialogCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_location_list,
				container, false);
		mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
		LinearLayout layOut01 = (LinearLayout) view.findViewById(R.id.layout01);
		layOut01.setBackgroundColor(Color.TRANSPARENT);

		LinearLayout listLayout = (LinearLayout) view
				.findViewById(R.id.layout_list);
		listLayout.setBackgroundColor(Color.TRANSPARENT);
		
		saveButton = (Button) view.findViewById(R.id.btn_save);
		// The shared layout's save button is hidden on this screen.
		saveButton.setVisibility(View.GONE);
		LayoutInflater activityInflater = getActivity().getLayoutInflater();
		View header = activityInflater.inflate(R.layout.header, null);
		wordList = (ListView) view.findViewById(R.id.list_view);
		wordList.setBackgroundColor(Color.TRANSPARENT);
		// Header and footer both come from R.layout.header; the header is what shifts positions by
		// one.
		wordList.addHeaderView(header);
		wordList.addFooterView(activityInflater.inflate(R.layout.header, null));

		searchEditText = (EditText) view.findViewById(R.id.edittext_seacher);
		// Both search fields are hidden and the soft keyboard is dismissed, so no input box shows
		// here.
		searchEditText.setVisibility(View.GONE);
		searchEditTextLandscape = (EditText) view.findViewById(R.id.edittext_seacher_lanscape);
		searchEditTextLandscape.setVisibility(View.GONE);
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				searchEditText.getWindowToken(), 0);

		contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);

		definitionView = (WebView) view.findViewById(R.id.webview_content);
		definitionView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = definitionView.getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDefaultFontSize(13);
		// Queued, so the orientation layout runs after this method has assigned every view.
		handler.sendEmptyMessage(14);

		LinearLayout adViewLayout = (LinearLayout) view
				.findViewById(R.id.linearLayout2);
		adViewLayout.setBackgroundColor(Color.TRANSPARENT);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// At 520 px or wider, the ad container gets a 20 dp left margin, converted with
		// Util.dipToPixels.
		if (screenWidth >= 520) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) Util.dipToPixels(getActivity(), 20), 0, 0, 0);
			adViewLayout.setLayoutParams(params);
		}

		// init ads
		adView = new AdView(getActivity());
		// The banner is built in code and placed in linearLayout2 with
		// AppConstants.centerLayoutParams; its size and ad unit are set before loadAd.
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adViewLayout.addView(adView, AppConstants.centerLayoutParams);
		adView.loadAd(new AdRequest.Builder().build());

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuInflater menuInflater = getActivity().getMenuInflater();
		// Adds menu_save, whose remove-all item opens showRemoveAllDialog.
		menuInflater.inflate(R.menu.menu_save, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_remove_all:
			showRemoveAllDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		// Called before the activity check so that the options menu is requested.
		setHasOptionsMenu(true);
		if (activity != null) {
			// words starts empty; the store and the load task are created only while an activity
			// is attached.
			words = new ArrayList<WordEntry>();
			savedDb = WordStoreFactory.create(activity,
					"dict.db", "tb_saved");
			// Starts after onCreateView, so the views exist when the task reports back.
			new LoadWordsTask(this).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// adView exists only after onCreateView, which is why it is checked here, in onPause and
		// in onDestroy.
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sends message 14 again so the layout follows the new configuration.
		handler.sendEmptyMessage(14);
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

}
