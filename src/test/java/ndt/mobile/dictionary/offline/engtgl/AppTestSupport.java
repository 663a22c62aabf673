package ndt.mobile.dictionary.offline.engtgl;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import ndt.mobile.dictionary.offline.engtgl.stubs.DownloadServer;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and waits for its background work. */
public abstract class AppTestSupport {
	protected static final File ARCHIVE = new File("stubs/engtgl.zip");
	protected DownloadServer server;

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
		closed.stop();
	}

	/** The launcher activity from the manifest, created, started and resumed. */
	@SuppressWarnings("unchecked")
	protected FragmentActivity launch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends FragmentActivity> type = (Class<? extends FragmentActivity>) Class
				.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static File appDir(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + name);
	}

	/** Puts both sample dictionaries where a finished install leaves them. */
	protected static void installDictionaries() throws Exception {
		File dicts = appDir("dicts");
		dicts.mkdirs();
		try (ZipFile zip = new ZipFile(ARCHIVE)) {
			for (String name : new String[] { "engtgl.dict", "tgleng.dict" }) {
				try (InputStream in = zip.getInputStream(zip.getEntry(name));
						FileOutputStream out = new FileOutputStream(new File(dicts, name))) {
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
			}
		}
	}

	/** Runs the main looper, background tasks and delayed messages until the condition holds. */
	protected static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(10);
		}
	}

	protected static Fragment content(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	protected static String shownHtml(WebView view) {
		return shadowOf(view).getLastLoadDataWithBaseURL() == null ? null
				: shadowOf(view).getLastLoadDataWithBaseURL().data;
	}
}
