/*
 * Runs one first launch against the local download server. The activity must open on the
 * dictionary tab, with the word list fragment and a progress dialog. Once InstallTest.showsWords
 * hands back the list, the archive saved under tmp must match the served one, both dictionary
 * files must sit in dicts, and the list and first definition must show the expected entries.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import ndt.mobile.dictionary.offline.engtgl.fragment.WordListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: the launcher activity from the manifest, on a first run with the stand-in
 * download host.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {
	@Test
	public void firstStartInstallsTheDictionariesAndShowsThem() throws Exception {
		startServer();
		FragmentActivity activity = launch();
		assertTrue(activity.findViewById(R.id.dictionary_view_tab).isShown());
		assertTrue(hasBackground(activity.findViewById(R.id.dictionary_view_tab), R.drawable.bg_button_on));
		assertTrue(hasBackground(activity.findViewById(R.id.history_view_tab), R.drawable.bg_button_default));
		// Without this check, the two tab background assertions above could pass even if the
		// selected and default drawables were the same.
		assertNotEquals(activity.getDrawable(R.drawable.bg_button_on).getConstantState(),
				activity.getDrawable(R.drawable.bg_button_default).getConstantState());
		assertTrue(content(activity) instanceof WordListFragment);
		// This is read right after launch, before showsWords is called.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);

		ListView list = InstallTest.showsWords(activity);
		// A short or altered download fails here, because the saved copy must equal ARCHIVE byte
		// for byte.
		assertArrayEquals(Files.readAllBytes(ARCHIVE.toPath()),
				Files.readAllBytes(new File(appDir("tmp"), "engtgl.zip").toPath()));
		assertTrue(new File(appDir("dicts"), "engtgl.dict").isFile());
		assertTrue(new File(appDir("dicts"), "tgleng.dict").isFile());
		assertEquals(Arrays.asList("apple", "book", "cat", "dog", "don&#8242;t", "eat", "father", "house",
				"love", "mother", "rice", "sun", "water"), words(list));
		assertEquals("don't", ((TextView) list.getAdapter().getView(5, null, list)).getText().toString());
		final WebView web = (WebView) activity.findViewById(R.id.webview_content);
		// The test polls because the WebView has no HTML until the first definition is shown.
		waitFor("the first definition", () -> shownHtml(web) != null);
		assertTrue(shownHtml(web).contains("mansanas"));
	}
}
