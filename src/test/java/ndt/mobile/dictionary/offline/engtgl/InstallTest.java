/*
 * Covers the first-start install: reusing an expansion file or a cached archive of the expected
 * size, downloading with no known length, failing without a network or on a refused download, and
 * failing to create the dictionary folder. Helpers wait for a filled word list or for a given
 * alert message, and writePadded builds archive files of the exact size the app checks for.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import ndt.mobile.dictionary.offline.engtgl.fragment.HistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallTest extends AppTestSupport {

	static ListView showsWords(FragmentActivity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.list_view);
		// Having an adapter is not enough; it must hold more than two items before the list counts
		// as shown.
		waitFor("the word list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		return list;
	}

	static AlertDialog waitForMessage(final String message) throws Exception {
		// The dialog must both exist and carry this exact message, so an earlier unrelated dialog
		// is not mistaken for it.
		waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void anExpansionFileOfTheExpectedSizeIsUnzippedWithoutDownload() throws Exception {
		refuseDownloads();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The file is placed at Android/obb/<package>/main.2.<package>.obb with downloads refused,
		// so only the expansion file can supply the dictionaries.
		writePadded(new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.2." + pkg + ".obb"));
		showsWords(launch());
		assertTrue(new File(appDir("dicts"), "tgleng.dict").isFile());
		// Unzipping straight from the expansion file leaves no archive in tmp.
		assertFalse(new File(appDir("tmp"), "engtgl.zip").exists());
	}

	@Test
	public void aCachedArchiveOfTheExpectedSizeIsReused() throws Exception {
		refuseDownloads();
		// An archive of the right size already in tmp is used in place of a download; downloads
		// are refused, so only reuse can install.
		writePadded(new File(appDir("tmp"), "engtgl.zip"));
		showsWords(launch());
		assertTrue(new File(appDir("dicts"), "engtgl.dict").isFile());
	}

	@Test
	public void aDictionaryFolderThatCannotBeMadeEndsTheInstallWithoutACrash() throws Exception {
		refuseDownloads();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		writePadded(new File(Environment.getExternalStorageDirectory(), "Android/obb/" + pkg + "/main.2." + pkg + ".obb"));
		// a plain file where the app's folder goes, so no folder can be made under it
		appDir("").getParentFile().mkdirs();
		appDir("").createNewFile();
		launch();
		// download, unzip and load each show a progress dialog; each closes when its task ends
		waitFor("the last dialog to close", () -> ShadowDialog.getShownDialogs().size() == 3
				&& !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The sample archive, padded in front to the size the app expects (zip readers allow this). */
	static void writePadded(File file) throws Exception {
		file.getParentFile().mkdirs();
		byte[] archive = Files.readAllBytes(ARCHIVE.toPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Leading zero bytes bring the total to 748405. A 500,000-byte archive, for example,
			// gets 248405 zeros first, and an archive larger than the total makes the array size
			// negative and throws.
			out.write(new byte[748405 - archive.length]);
			out.write(archive);
		}
	}

	@Test
	public void aDownloadOfUnknownLengthIsInstalled() throws Exception {
		startServer();
		// Chunked responses carry no Content-Length in HTTP, so the install must finish without
		// knowing the total size.
		server.chunked = true;
		showsWords(launch());
		assertTrue(new File(appDir("dicts"), "tgleng.dict").isFile());
	}

	@Test
	public void aLaterStartLoadsTheInstalledDictionary() throws Exception {
		installDictionaries();
		refuseDownloads();
		ListView list = showsWords(launch());
		assertEquals("apple", words(list).get(0));
		// A launch with the dictionaries already in place never creates the tmp folder.
		assertFalse(appDir("tmp").exists());
	}

	@Test
	public void withoutANetworkItSaysSoAndOkOpensTheHistory() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app must show the network-unavailable message.
		shadowOf(cm).setActiveNetworkInfo(null);
		FragmentActivity activity = launch();
		AlertDialog dialog = waitForMessage(activity.getString(R.string.msg_network_unavailable));
		// With no word shown, the save button does nothing.
		activity.findViewById(R.id.btn_save).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Pressing OK on that message switches the content to the history screen.
		waitFor("the history tab", () -> content(activity) instanceof HistoryFragment);
	}

	@Test
	public void aFailedDownloadShowsTheErrorAndUnzipsNothing() throws Exception {
		refuseDownloads();
		FragmentActivity activity = launch();
		waitForMessage(activity.getString(R.string.msg_error_occurred));
		// Nothing is unpacked when the download fails.
		assertFalse(new File(appDir("dicts"), "engtgl.dict").exists());
	}
}
