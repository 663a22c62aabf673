package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.store.WordStoreFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreenTest extends AppTestSupport {
	FragmentActivity activity;
	ListView list;
	WebView web;

	@Before
	public void start() throws Exception {
		installDictionaries();
		refuseDownloads();
		activity = launch();
		list = (ListView) activity.findViewById(R.id.list_view);
		web = (WebView) activity.findViewById(R.id.webview_content);
		waitFor("the first definition", () -> shownHtml(web) != null);
	}

	static List<String> words(ListView list) {
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WordEntry) {
				words.add(((WordEntry) item).getWord());
			} else if (item instanceof Cursor) {
				words.add(((Cursor) item).getString(1));
			}
		}
		return words;
	}

	static List<String> stored(String table) throws Exception {
		List<String> words = new ArrayList<String>();
		for (Object entry : WordStoreFactory.create(RuntimeEnvironment.getApplication(), "dict.db", table)
				.getAllWords()) {
			words.add(((WordEntry) entry).getWord());
		}
		return words;
	}

	@Test
	public void searchAsYouTypeListsWordsFromTheTextOn() throws Exception {
		((EditText) activity.findViewById(R.id.edittext_seacher)).setText("Mo");
		waitFor("the search", () -> list.getAdapter().getItem(1) instanceof Cursor);
		assertEquals(java.util.Arrays.asList("mother", "rice", "sun", "water"), words(list));
		assertTrue(shownHtml(web).contains("ina; nanay"));

		((EditText) activity.findViewById(R.id.edittext_seacher)).setText("zzz");
		waitFor("the empty search", () -> words(list).isEmpty());
	}

	@Test
	public void tappingAWordShowsItAndRecordsItOnce() throws Exception {
		assertTrue(stored("tb_history").isEmpty());
		list.performItemClick(null, 13, 0);
		waitFor("water", () -> shownHtml(web).contains("tubig"));
		assertFalse(shownHtml(web).contains("playSound"));
		list.performItemClick(null, 2, 0);
		waitFor("book", () -> shownHtml(web).contains("aklat"));
		list.performItemClick(null, 13, 0);
		waitFor("water again", () -> shownHtml(web).contains("tubig"));
		assertEquals(java.util.Arrays.asList("water", "book"), stored("tb_history"));

		((EditText) activity.findViewById(R.id.edittext_seacher)).setText("s");
		waitFor("the search", () -> list.getAdapter().getItem(1) instanceof Cursor);
		list.performItemClick(null, 1, 0);
		waitFor("sun", () -> shownHtml(web).contains("araw"));
		assertEquals(java.util.Arrays.asList("sun", "water", "book"), stored("tb_history"));
	}

	@Test
	public void saveButtonStoresTheShownWordOnce() throws Exception {
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(activity.getString(R.string.msg_saved_word), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(java.util.Arrays.asList("apple"), stored("tb_saved"));
	}

	@Test
	public void switchingDictionariesReloadsAndHoldsAtTheNextStart() throws Exception {
		Menu menu = new PopupMenu(activity, list).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		MenuItem item = menu.findItem(R.id.menu_change_dict);
		assertEquals(activity.getString(R.string.menu_tgleng), item.getTitle());
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		waitFor("the Tagalog list", () -> words(list).contains("aklat"));
		assertEquals(activity.getString(R.string.menu_engtgl), item.getTitle());
		assertEquals("aklat", words(list).get(0));

		FragmentActivity next = launch();
		final ListView nextList = (ListView) next.findViewById(R.id.list_view);
		waitFor("the next start's list", () -> nextList.getAdapter() != null && !words(nextList).isEmpty());
		assertEquals("aklat", words(nextList).get(0));
	}

	@Test
	public void aboutShowsTheAppNameAndCopyright() throws Exception {
		Menu menu = new PopupMenu(activity, list).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_about));
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(activity.getString(R.string.app_name), about.getTitle());
		assertEquals(activity.getString(R.string.author_copy_right), about.getMessage());
	}

	@Test
	public void changeDictButtonOpensTheOptionsMenu() throws Exception {
		assertNull(shadowOf(activity).getOptionsMenu());
		activity.findViewById(R.id.changeDict).performClick();
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_change_dict));
	}
}
