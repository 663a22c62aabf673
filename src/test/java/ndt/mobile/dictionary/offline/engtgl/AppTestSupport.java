/*
 * Base class for the Robolectric tests. It launches the manifest's launcher activity, places
 * dictionary files where the app looks for them, routes HTTP through a local DownloadServer or a
 * closed port, and polls the main looper until a condition holds. Subclasses usually install
 * dictionaries or set up a server before launch, then drive the UI and read results back through
 * words, stored and shownHtml. The @After hook stops the server and clears the proxy properties,
 * so one test's routing never reaches the next.
 */
package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;
import ndt.mobile.dictionary.offline.engtgl.store.WordStoreFactory;
import ndt.mobile.dictionary.offline.engtgl.stubs.DownloadServer;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does and waits for its background work. */
public abstract class AppTestSupport {
	/**
	 * The path is resolved against the working directory, and the archive must contain engtgl.dict
	 * and tgleng.dict for installDictionaries to copy them.
	 */
	protected static final File ARCHIVE = new File("stubs/engtgl.zip");
	protected DownloadServer server;
	protected ActivityController<? extends FragmentActivity> controller;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Starts the stand-in download host and points the proxy at it. */
	protected void startServer() throws Exception {
		server = new DownloadServer(ARCHIVE);
		server.useAsProxy();
	}

	/** Points the proxy at a port that refuses connections, so any download fails. */
	protected void refuseDownloads() throws Exception {
		DownloadServer closed = new DownloadServer(ARCHIVE);
		closed.useAsProxy();
		// Stopping right after useAsProxy leaves the proxy properties naming a port nobody listens
		// on, until the @After hook clears them.
		closed.stop();
	}

	/** The launcher activity from the manifest, created, started and resumed. */
	@SuppressWarnings("unchecked")
	protected FragmentActivity launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class name comes from the launch intent, so the tests follow whatever the manifest
		// declares as launcher.
		Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class
				.forName(intent.getComponent().getClassName());
		// setup runs create, start, postCreate, resume and visible, as a real launch would.
		controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Starts the app with both dictionaries installed and waits for the first definition. */
	protected FragmentActivity launchInstalled() throws Exception {
		installDictionaries();
		// Downloads are refused so that an unexpected install attempt fails instead of reaching
		// the network.
		refuseDownloads();
		FragmentActivity activity = launch();
		final WebView web = (WebView) activity.findViewById(R.id.webview_content);
		waitFor("the first definition", () -> shownHtml(web) != null);
		return activity;
	}

	protected static File appDir(String name) {
		// For example, appDir("dicts") is the external storage folder followed by
		// Android/data/<package>/dicts.
		return new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + name);
	}

	/** Puts both sample dictionaries where a finished install leaves them. */
	protected static void installDictionaries() throws Exception {
		File dicts = appDir("dicts");
		dicts.mkdirs();
		try (ZipFile zip = new ZipFile(ARCHIVE)) {
			// Both entries must exist in the archive for each copy to succeed.
			for (String name : new String[] { "engtgl.dict", "tgleng.dict" }) {
				try (InputStream in = zip.getInputStream(zip.getEntry(name));
						FileOutputStream out = new FileOutputStream(new File(dicts, name))) {
					IOUtils.copyLarge(in, out);
				}
			}
		}
	}

	/** Runs the main looper, background tasks and delayed messages until the condition holds. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// This polls for at most 20 seconds of wall-clock time. Each round advances the main
		// looper by 30 ms, running posted and delayed messages that fall due, then checks the
		// condition and sleeps 10 ms so background threads can post their results.
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, so the loop ends here on timeout.
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	protected static Fragment content(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/** An item of the options menu, built as the activity builds it for its fragments. */
	protected static MenuItem menuItem(FragmentActivity activity, int id) {
		// The PopupMenu serves only as a source of an empty Menu that the activity can fill.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(id);
	}

	protected static void select(FragmentActivity activity, MenuItem item) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	protected static boolean isDrawable(Drawable drawable, int id) {
		// Drawables are compared by ConstantState, which is shared by drawables loaded from the
		// same resource.
		return drawable.getConstantState()
				.equals(RuntimeEnvironment.getApplication().getDrawable(id).getConstantState());
	}

	protected static boolean hasBackground(View view, int id) {
		return isDrawable(view.getBackground(), id);
	}

	/** The words a list shows, whichever adapter it has. */
	protected static List<String> words(ListView list) {
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WordEntry) {
				words.add(((WordEntry) item).getWord());
			} else if (item instanceof Cursor) {
				// For a cursor adapter, getItem positions the cursor at row i, and column 1 is
				// taken as the word.
				words.add(((Cursor) item).getString(1));
			}
		}
		return words;
	}

	/** The words in a table of dict.db, newest first, read through the app's own store. */
	protected static List<String> stored(String table) throws Exception {
		List<String> words = new ArrayList<String>();
		// The table is read through the app's own factory, so the order matches what the app would
		// list.
		for (Object entry : WordStoreFactory.create(RuntimeEnvironment.getApplication(), "dict.db", table)
				.getAllWords()) {
			words.add(((WordEntry) entry).getWord());
		}
		return words;
	}

	protected static String shownHtml(WebView view) {
		// This is null until the view has received HTML through loadDataWithBaseURL, and only the
		// latest load counts.
		return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(view).getLastLoadDataWithBaseURL().data;
	}
}
