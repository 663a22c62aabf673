/*
 * Shows the lookup history. onCreateView builds the list, the definition WebView and the banner ad
 * from the shared layout, then onActivityCreated opens the history and saved-word stores in
 * dict.db and starts LoadHistoryTask. The task fills words on a background thread and posts
 * message 1 to handler, whose HistoryMessageHandler builds the adapter. Message 14 lays out the
 * list again whenever the view is built or the configuration changes. The package-private fields
 * are the state that the separate listener, task and handler classes read and write, so the views
 * must exist before those callbacks run.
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
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.store.WordStore;
import ndt.mobile.dictionary.offline.engtgl.store.WordStoreFactory;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Util;
import ndt.mobile.dictionary.offline.engtgl.view.adapter.FontAdapter;

public class HistoryFragment extends Fragment {
	
    /**
     * Has a header view and a footer view, so its click positions are one greater than the adapter
     * indexes.
     */
    ListView 				wordList;
    /**
     * Null until message 1 is handled; ClearHistoryListener and WordClickListener use it after
     * that.
     */
    FontAdapter 			wordAdapter;
    ProgressDialog	 progressDialog;	
    /**
     * Starts empty in onActivityCreated and is replaced by the list that LoadHistoryTask reads
     * from historyDb.
     */
    ArrayList<WordEntry> words = null;
    EditText							searchEditText  = null;
    /**
     * Holds the definition WebView. Its visibility decides the list width in portrait, and it is
     * set to GONE after a successful clear.
     */
    LinearLayout 		contentLayout = null;
    WebView    				definitionView = null;
    /**
     * Set by WordClickListener to the entry whose definition is displayed.
     */
    WordEntry 				selectedWord = null;
    WordStore				  		historyDb = null;
    WordStore 		  	 savedDb   = null;
    private Button	 saveButton = null;
    LinearLayout mainLayout = null;
    private AdView adView = null;
    private EditText searchEditTextLandscape = null;
    /**
     * Display size in pixels, refreshed by onCreateView and by message 14; WordClickListener
     * compares the two values to tell portrait from landscape.
     */
    int screenWidth = 0;
    int screenHeight = 0;

  /**
   * The framework re-creates fragments through this public no-argument constructor, so it must
   * stay.
   */
  public HistoryFragment(){
  	
  }
	
	/**
	 * Built at construction, so its messages run on that thread's looper only after the current
	 * callback returns.
	 */
	final Handler handler = new Handler(new HistoryMessageHandler(this));
	/**
	 * Attached to wordList only when message 1 builds the adapter.
	 */
	AdapterView.OnItemClickListener itemClickListener = new WordClickListener(this);
	
	View.OnClickListener saveClickListener = new SaveHistoryWordClickListener(this);
	
	/**
	 * The dialog is not cancelable, so Back or an outside tap cannot dismiss it; Yes goes to
	 * ClearHistoryListener and No goes to CancelClearHistoryListener. Nothing happens if the
	 * fragment is detached.
	 */
	private void showClearAllDialog() {
  	FragmentActivity activity = getActivity();
  	if (activity != null) {
  		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
  		builder.setMessage(getString(R.string.clear_all_confirm))
  					   .setCancelable(false).setPositiveButton(R.string.yes_btn, new ClearHistoryListener(this))
  					   .setNegativeButton(R.string.no_btn, new CancelClearHistoryListener(this));
  		AlertDialog dialog = builder.create();
  		dialog.show();
  	}
  }
	
	/**
	 * Shows msg centered for a short time; does nothing when the fragment has no activity.
	 */
	void showToast(String msg){
		FragmentActivity activity = getActivity();
  	if(activity != null){
 	  	Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);  	  	
 	  	toast.setGravity(Gravity.CENTER, 0, 0);
 	  	toast.show();
  	}
  }
	
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_location_list, container, false);
    mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
    LinearLayout layOut01 = (LinearLayout) view.findViewById(R.id.layout01);
    layOut01.setBackgroundColor(Color.TRANSPARENT);
    
    LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.layout_list);
    listLayout.setBackgroundColor(Color.TRANSPARENT);
    saveButton = (Button)view.findViewById(R.id.btn_save);
		saveButton.setOnClickListener(saveClickListener);
		
		LayoutInflater activityInflater = getActivity().getLayoutInflater();
		View header = activityInflater.inflate(R.layout.header, null);
		
    wordList = (ListView) view.findViewById(R.id.list_view); 
  	wordList.setBackgroundColor(Color.TRANSPARENT);
	  // Header and footer both come from R.layout.header; the header is why item positions are
	  // shifted by one.
	  wordList.addHeaderView(header);
	  wordList.addFooterView(activityInflater.inflate(R.layout.header, null));
   
	  searchEditText = (EditText)view.findViewById(R.id.edittext_seacher);
	  searchEditText.setVisibility(View.GONE);
	  searchEditTextLandscape = (EditText)view.findViewById(R.id.edittext_seacher_lanscape);
	  searchEditTextLandscape.setVisibility(View.GONE);
	  InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    
	  contentLayout = (LinearLayout)view.findViewById(R.id.layout_content);
	  
	  definitionView =(WebView)view.findViewById(R.id.webview_content);	  
	  definitionView.setBackgroundColor(Color.TRANSPARENT);
	  WebSettings settings = definitionView.getSettings();
	  settings.setDefaultTextEncodingName("UTF-8");
	  settings.setDefaultFontSize(13);
	  // Queued rather than run now, so the orientation layout is applied after this method has
	  // assigned contentLayout and wordList.
	  handler.sendEmptyMessage(14);
	  
	  LinearLayout adViewLayout = (LinearLayout)view.findViewById(R.id.linearLayout2);
	  adViewLayout.setBackgroundColor(Color.TRANSPARENT);
	  
	  Display display = getActivity().getWindowManager().getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    
	  // At 520 px or wider, the ad container gets a 20 dp left margin, converted to pixels by
	  // Util.dipToPixels.
	  if(screenWidth >= 520){
		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int)Util.dipToPixels(getActivity(), 20), 0, 0, 0);			
			adViewLayout.setLayoutParams(params);
	  }
	  
	  //init ads
	  adView = new AdView(getActivity());
    // The banner is created in code and added to linearLayout2 with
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
		menuInflater.inflate(R.menu.menu_hist, menu);
		super.onCreateOptionsMenu(menu, inflater);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_clear_all :
				showClearAllDialog();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    FragmentActivity activity = getActivity();
    // Requested before the activity check so that onCreateOptionsMenu adds menu_hist.
    setHasOptionsMenu(true);
    if (activity != null) {
    	words = new ArrayList<WordEntry>();
    	// Both stores share dict.db and differ only in table name.
    	historyDb = WordStoreFactory.create(activity, "dict.db", "tb_history");
    	savedDb = WordStoreFactory.create(activity, "dict.db", "tb_saved");
 	    // Runs after onCreateView, so wordList exists when the task's message 1 is handled.
 	    new LoadHistoryTask(this).execute();
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // adView is null until onCreateView runs, which is why the resume, pause and destroy callbacks
    // check it.
    if (adView != null) adView.resume();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
  	super.onConfigurationChanged(newConfig);
  	// Recomputes the screen size and list width for the new orientation through message 14.
  	handler.sendEmptyMessage(14);
  }

  @Override
  public void onPause() {
    if (adView != null) adView.pause();
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (adView != null) adView.destroy();
    super.onDestroy();
  }

  
}
