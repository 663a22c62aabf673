/*
 * Checks the dictionary screen with both dictionaries installed: search as you type, tapping
 * words, the save button, switching dictionaries, the about dialog and the change-dictionary
 * button. Each test starts from launchInstalled, so the first definition is already showing and
 * the list and web view fields are set.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;



import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreenTest extends AppTestSupport {
	FragmentActivity activity;
	ListView list;
	WebView web;

	@Before
	public void start() throws Exception {
		activity = launchInstalled();
		list = (ListView) activity.findViewById(R.id.list_view);
		web = (WebView) activity.findViewById(R.id.webview_content);
	}

	@Test
	public void searchAsYouTypeListsWordsFromTheTextOn() throws Exception {
		((EditText) activity.findViewById(R.id.edittext_seacher)).setText("Mo");
		// A search swaps the list's items from WordEntry objects to cursor rows, so a Cursor at
		// position 1 marks the search as done.
		waitFor("the search", () -> list.getAdapter().getItem(1) instanceof Cursor);
		// The list shows the matching word followed by the words after it, not only the words that
		// match.
		assertEquals(Arrays.asList("mother", "rice", "sun", "water"), words(list));
		assertTrue(shownHtml(web).contains("ina; nanay"));
		Cursor shown = (Cursor) list.getAdapter().getItem(1);

		((EditText) activity.findViewById(R.id.edittext_seacher)).setText("zzz");
		waitFor("the empty search", () -> words(list).isEmpty());
		// A new search must close the cursor that the previous one showed.
		assertTrue(shown.isClosed());
	}

	@Test
	public void tappingAWordShowsItAndRecordsItOnce() throws Exception {
		assertTrue(stored("tb_history").isEmpty());
		// Row 13 is water and row 2 is book; tapping water again moves it to the front instead of
		// adding a second row.
		list.performItemClick(null, 13, 0);
		waitFor("water", () -> shownHtml(web).contains("tubig"));
		assertFalse(shownHtml(web).contains("playSound"));
		list.performItemClick(null, 2, 0);
		waitFor("book", () -> shownHtml(web).contains("aklat"));
		list.performItemClick(null, 13, 0);
		waitFor("water again", () -> shownHtml(web).contains("tubig"));
		assertEquals(Arrays.asList("water", "book"), stored("tb_history"));

		((EditText) activity.findViewById(R.id.edittext_seacher)).setText("s");
		waitFor("the search", () -> list.getAdapter().getItem(1) instanceof Cursor);
		// The search already shows sun's definition, so wait for the tap's own record of it.
		list.performItemClick(null, 1, 0);
		waitFor("sun in the history", () -> "sun".equals(stored("tb_history").get(0)));
		assertTrue(shownHtml(web).contains("araw"));
		// sun goes to the front, and the earlier two keep their order.
		assertEquals(Arrays.asList("sun", "water", "book"), stored("tb_history"));
	}

	@Test
	public void saveButtonStoresTheShownWordOnce() throws Exception {
		// The launch already shows apple, so save stores it without any tap; the second click
		// still leaves one row.
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(activity.getString(R.string.msg_saved_word), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.btn_save).performClick();
		assertEquals(Arrays.asList("apple"), stored("tb_saved"));
	}

	@Test
	public void switchingDictionariesReloadsAndHoldsAtTheNextStart() throws Exception {
		MenuItem item = menuItem(activity, R.id.menu_change_dict);
		// Before the switch, the item offers the other direction with the Tagalog icon, and
		// afterwards it flips to menu_engtgl.
		assertEquals(activity.getString(R.string.menu_tgleng), item.getTitle());
		assertTrue(isDrawable(item.getIcon(), R.drawable.ic_tgl));
		select(activity, item);
		waitFor("the Tagalog list", () -> words(list).contains("aklat"));
		assertEquals(activity.getString(R.string.menu_engtgl), item.getTitle());
		assertTrue(isDrawable(item.getIcon(), R.drawable.ic_en));
		// The choice is kept under dict_key as the dictionary file name.
		assertEquals("tgleng.dict", PreferenceManager.getDefaultSharedPreferences(activity).getString("dict_key", null));
		assertEquals("aklat", words(list).get(0));

		// A second launch in the same test reads the same preferences, so it must open on the
		// Tagalog list.
		FragmentActivity next = launch();
		final ListView nextList = (ListView) next.findViewById(R.id.list_view);
		waitFor("the next start's list", () -> nextList.getAdapter() != null && !words(nextList).isEmpty());
		assertEquals("aklat", words(nextList).get(0));
	}

	@Test
	public void aboutShowsTheAppNameAndCopyright() throws Exception {
		select(activity, menuItem(activity, R.id.menu_about));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog about = shadowOf(dialog);
		assertEquals(activity.getString(R.string.app_name), about.getTitle());
		assertEquals(activity.getString(R.string.author_copy_right), about.getMessage());
		assertEquals(activity.getString(R.string.author_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void changeDictButtonOpensTheOptionsMenu() throws Exception {
		// No options menu exists until something opens it.
		assertNull(shadowOf(activity).getOptionsMenu());
		activity.findViewById(R.id.changeDict).performClick();
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_change_dict));
	}
}
