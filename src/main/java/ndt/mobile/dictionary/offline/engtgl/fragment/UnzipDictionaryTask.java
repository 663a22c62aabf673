/*
 * Extracts the two dictionary files, engtgl.dict and tgleng.dict, from a zip archive into the
 * dicts folder behind a blocking progress dialog, then triggers a word-list reload. params[1] is
 * the archive path and params[2] the target folder, as DownloadDictionaryTask passes them.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.vending.expansion.zipfile.ZipResourceFile;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

import org.apache.commons.io.IOUtils;

class UnzipDictionaryTask extends AsyncTask<String, Integer, Void> {
	final WordListFragment fragment;

	UnzipDictionaryTask(WordListFragment fragment) {
		this.fragment = fragment;
	}

	private ProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Indeterminate and not cancelable; it is dismissed in onPostExecute.
		progressDialog = ProgressDialog.show(fragment.getActivity(), null,
				fragment.getString(R.string.initializing), true, false);
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			ZipResourceFile zipFile = new ZipResourceFile(params[1]);
			// If the first entry fails, the second is not tried, and the IOException is only
			// logged.
			extractEntry(zipFile, params[2], "engtgl.dict");
			extractEntry(zipFile, params[2], "tgleng.dict");
		} catch (IOException e) {
			Logger.errorWithException(AppConstants.packageName, e.getMessage(),
					e);
		}
		return null;
	}

	private void extractEntry(ZipResourceFile apkFile, String path,
			String name) throws IOException {
		InputStream in = apkFile.getInputStream(name);

		File outputFile = new File(path, name);
		// Creates the output folder when needed, so a missing dicts folder does not fail the
		// write.
		if (!outputFile.getParentFile().exists()) {
			ensureDirectory(outputFile.getParentFile());
		}

		// FileOutputStream replaces any earlier copy of the file.
		BufferedOutputStream out = new BufferedOutputStream(
				new FileOutputStream(outputFile));
		try {
			IOUtils.copy(in, out);
		} finally {
			// Both streams are closed even when the copy throws.
			out.close();
			in.close();
		}
	}

	private void ensureDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				// The IOException handler in doInBackground logs it, and the reload still runs.
				throw new IOException("Can not create dir " + directory);
			}
		}
	}

	/**
	 * Message 6 is sent whether or not extraction succeeded, because doInBackground catches its
	 * errors.
	 */
	@Override
	protected void onPostExecute(Void result) {
		// reload the dictionary
		fragment.handler
				.sendEmptyMessage(6);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
