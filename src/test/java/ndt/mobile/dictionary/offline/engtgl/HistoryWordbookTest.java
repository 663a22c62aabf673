/*
 * Exercises the history and wordbook tabs: switching tabs, the newest-first history and its
 * 150-entry limit, viewing and saving from history, and saving, viewing and deleting in the
 * wordbook, where every destructive action is confirmed first. Helpers tap dictionary rows, open a
 * tab and wait for its list, or answer the latest alert dialog. Each check reads the tables back
 * through stored as well as the list on screen.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import ndt.mobile.dictionary.offline.engtgl.fragment.HistoryFragment;
import ndt.mobile.dictionary.offline.engtgl.fragment.SavedFragment;
import ndt.mobile.dictionary.offline.engtgl.fragment.WordListFragment;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.store.WordStore;
import ndt.mobile.dictionary.offline.engtgl.store.WordStoreFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryWordbookTest extends AppTestSupport {
	FragmentActivity activity;

	@Before
	public void start() throws Exception {
		activity = launchInstalled();
	}

	/** Taps the dictionary list's rows (one below the header) and saves the last one. */
	void lookUp(boolean save, int... rows) throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		final WebView web = (WebView) activity.findViewById(R.id.webview_content);
		for (int row : rows) {
			// List rows sit one past adapter items, so row 13 reads item 12 to learn which word to
			// wait for.
			final String word = words(list).get(row - 1);
			list.performItemClick(null, row, 0);
			// The definition shows the word in bold, with &#8242; rendered as an apostrophe, so
			// this waits for the tapped word's own page and not the one shown before.
			waitFor(word, () -> shownHtml(web).contains("<b>" + word.replace("&#8242;", "'") + "</b>"));
		}
		if (save) {
			// Save applies to the definition on screen, which is the last row tapped.
			activity.findViewById(R.id.btn_save).performClick();
		}
	}

	/** Opens a tab and waits for its list. */
	ListView open(int tab) throws Exception {
		// Any tab other than history is taken to be the wordbook.
		final Class<?> type = tab == R.id.history_view_tab ? HistoryFragment.class : SavedFragment.class;
		activity.findViewById(tab).performClick();
		// Both parts are needed: the tab's fragment must have replaced the old one, and its load
		// must have set an adapter.
		waitFor("the tab's list", () -> type.isInstance(content(activity)) && list().getAdapter() != null);
		return list();
	}

	ListView list() {
		// The list is looked up afresh on each call because the content fragment changes whenever
		// a tab opens.
		return (ListView) content(activity).getView().findViewById(R.id.list_view);
	}

	/** Answers the latest dialog, which must ask the given question. */
	void answer(String question, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the message first keeps the helper from answering some other dialog.
		assertEquals(question, shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// Idling runs the work that the button posts, so the store and the list reflect the answer
		// by the time this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsSwitchTheContentAndHighlightTheChosenOne() throws Exception {
		// Each screen loads behind a modal progress dialog, so a user reaches the next tab only after.
		open(R.id.history_view_tab);
		assertTrue(hasBackground(activity.findViewById(R.id.history_view_tab), R.drawable.bg_button_on));
		assertTrue(hasBackground(activity.findViewById(R.id.dictionary_view_tab), R.drawable.bg_button_default));
		open(R.id.my_wordbook_view_tab);
		Fragment wordbook = content(activity);
		activity.findViewById(R.id.my_wordbook_view_tab).performClick();
		// Tapping the tab that is already open keeps the same fragment instance.
		waitFor("nothing", () -> true);
		assertSame(wordbook, content(activity));
		activity.findViewById(R.id.dictionary_view_tab).performClick();
		waitFor("dictionary", () -> content(activity) instanceof WordListFragment);
		assertTrue(hasBackground(activity.findViewById(R.id.dictionary_view_tab), R.drawable.bg_button_on));
	}

	@Test
	public void historyListsLookedUpWordsNewestFirst() throws Exception {
		// Rows 2, 13 and 3 are book, water and cat, so newest first the history reads cat, water,
		// book.
		lookUp(false, 2, 13, 3);
		ListView list = open(R.id.history_view_tab);
		// The history loads behind a ProgressDialog, which must close once the list is filled.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor("the progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("cat", "water", "book"), words(list));
	}

	@Test
	public void anEmptyHistorySaysSo() throws Exception {
		open(R.id.history_view_tab);
		assertEquals(activity.getString(R.string.msg_not_lookup_yet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyKeepsTheNewest150() throws Exception {
		WordStore history = WordStoreFactory.create(RuntimeEnvironment.getApplication(), "dict.db", "tb_history");
		// 152 entries are written straight to the table, two over the limit. Opening the tab trims
		// them to word152 down to word3, which leaves word3 at index 149.
		for (int i = 1; i <= 152; i++) {
			history.addWord(new WordEntry(1000 + i, "word" + i, "<b>word" + i + "</b>"));
		}
		open(R.id.history_view_tab);
		assertEquals(150, stored("tb_history").size());
		assertEquals("word3", stored("tb_history").get(149));
	}

	@Test
	public void historyShowsADefinitionAndSavesItOnce() throws Exception {
		lookUp(false, 13);
		ListView list = open(R.id.history_view_tab);
		// Row 1 is the newest history entry, water.
		list.performItemClick(null, 1, 0);
		WebView web = (WebView) content(activity).getView().findViewById(R.id.webview_content);
		assertTrue(shownHtml(web).contains("tubig"));
		assertFalse(shownHtml(web).contains("playSound"));
		// The list is expected to take the portrait share, 30 percent of the display width.
		assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.3),
				list.getLayoutParams().width);
		content(activity).getView().findViewById(R.id.btn_save).performClick();
		assertEquals(activity.getString(R.string.msg_saved_word), ShadowToast.getTextOfLatestToast());
		// A second save of the same word still leaves one row in tb_saved.
		content(activity).getView().findViewById(R.id.btn_save).performClick();
		assertEquals(Arrays.asList("water"), stored("tb_saved"));
	}

	@Test
	public void clearHistoryAsksFirst() throws Exception {
		lookUp(false, 2, 3);
		ListView list = open(R.id.history_view_tab);
		// A row is tapped first so the content pane is open, and the pane is expected to be gone
		// after clearing.
		list.performItemClick(null, 1, 0);
		select(activity, menuItem(activity, R.id.menu_clear_all));
		// The negative button keeps both entries, in the table and in the list.
		answer(activity.getString(R.string.clear_all_confirm), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("cat", "book"), stored("tb_history"));
		assertEquals(2, words(list).size());

		select(activity, menuItem(activity, R.id.menu_clear_all));
		answer(activity.getString(R.string.clear_all_confirm), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Collections.emptyList(), stored("tb_history"));
		assertEquals(Collections.emptyList(), words(list));
		// Clearing hides the definition pane as well as emptying the list.
		assertEquals(View.GONE, content(activity).getView().findViewById(R.id.layout_content).getVisibility());
	}

	@Test
	public void wordbookListsSavedWordsNewestFirstAndShowsDefinitions() throws Exception {
		// water is saved and then cat, so the wordbook lists cat first.
		lookUp(true, 13);
		lookUp(true, 3);
		ListView list = open(R.id.my_wordbook_view_tab);
		assertEquals(Arrays.asList("cat", "water"), words(list));
		WebView web = (WebView) content(activity).getView().findViewById(R.id.webview_content);
		list.performItemClick(null, 1, 0);
		// cat's definition is cut before its image and water's before its sound call, as
		// SavedWordClickListener trims them.
		assertTrue(shownHtml(web).contains("pusa"));
		assertFalse(shownHtml(web).contains("<IMG"));
		list.performItemClick(null, 2, 0);
		assertTrue(shownHtml(web).contains("tubig"));
		assertFalse(shownHtml(web).contains("playSound"));
	}

	@Test
	public void anEmptyWordbookSaysSo() throws Exception {
		open(R.id.my_wordbook_view_tab);
		assertEquals(activity.getString(R.string.msg_not_save_word_yet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLongPressDeletesOneWordAfterAsking() throws Exception {
		lookUp(true, 13);
		lookUp(true, 3);
		ListView list = open(R.id.my_wordbook_view_tab);
		// Row 2 is water, the older save, and the confirmation question names the word.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		answer(activity.getString(R.string.deleted_confirm, "water"), AlertDialog.BUTTON_NEGATIVE);
		// Declining the question leaves both rows.
		assertEquals(Arrays.asList("cat", "water"), stored("tb_saved"));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		answer(activity.getString(R.string.deleted_confirm, "water"), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("cat"), stored("tb_saved"));
		assertEquals(Arrays.asList("cat"), words(list));
	}

	@Test
	public void removeAllAsksFirst() throws Exception {
		lookUp(true, 13);
		ListView list = open(R.id.my_wordbook_view_tab);
		// A row is opened first so that removing everything must also hide the content pane.
		list.performItemClick(null, 1, 0);
		select(activity, menuItem(activity, R.id.menu_remove_all));
		answer(activity.getString(R.string.remove_all_confirm), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("water"), stored("tb_saved"));
		assertEquals(Arrays.asList("water"), words(list));

		select(activity, menuItem(activity, R.id.menu_remove_all));
		answer(activity.getString(R.string.remove_all_confirm), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Collections.emptyList(), stored("tb_saved"));
		assertEquals(Collections.emptyList(), words(list));
		assertEquals(View.GONE, content(activity).getView().findViewById(R.id.layout_content).getVisibility());
	}
}
