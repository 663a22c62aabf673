/*
 * Fetches a dictionary archive into the app's external tmp folder and hands it to
 * UnzipDictionaryTask for extraction into the dicts folder. onPreExecute has to run first, because
 * the background download sets the maximum of the progress dialog it creates. The worker publishes
 * percentages, which updateProgress turns back into kilobytes. A first argument not starting with
 * "http" skips the download, and a cached tmp file of the fragment's expected size is reused.
 * Failures reach the fragment's handler as message 4 (no network) or 2 (error).
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;
import ndt.mobile.dictionary.offline.engtgl.util.Logger;

class DownloadDictionaryTask extends AsyncTask<String, Integer, Boolean> {
	final WordListFragment fragment;

	public DownloadDictionaryTask(WordListFragment fragment) {
		this.fragment = fragment;
		this.downloadState = STATE_NORMAL;
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_CANCEL = 1;
	/**
	 * The read loop continues only while this is STATE_NORMAL.
	 */
	private int downloadState = STATE_NORMAL;
	private ProgressDialog progressDialog;
	private String fileName = "";
	private String dictDir;

	private HttpURLConnection connection = null;
	/**
	 * Server content length, held as a double so the percentage and kilobyte math avoids integer
	 * division; it stays 0 when nothing is downloaded.
	 */
	private double totalBytes = 0;
	private double downloadedBytes = 0;

	private InputStream inputStream = null;

	private String filePath;

	/**
	 * params[0] is a URL or a local archive path, and params[1] is the file name used under tmp.
	 * Returns true once filePath names an archive ready to unzip.
	 */
	protected Boolean downloadDictionary(String... params) {
		try {
			// prepare data file on SDcard
			String tmpDir = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ String.format("Android/data/%s/tmp",
							fragment.getActivity().getPackageName())
					+ File.separator;
			File file = new File(tmpDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			dictDir = Environment.getExternalStorageDirectory().toString()
					+ File.separator
					+ String.format("Android/data/%s/dicts",
							fragment.getActivity().getPackageName())
					+ File.separator;
			filePath = tmpDir;
			file = new File(dictDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			// A local path is used as the archive directly, and fileName stays empty.
			if (params[0].startsWith("http") == false) {
				filePath = params[0];
				return true;
			}
			fileName = params[1];
			file = new File(tmpDir + fileName);
			// An earlier complete download whose length equals expectedSize is reused without
			// touching the network.
			if (file.exists() && file.length() == fragment.expectedSize) {
				filePath = file.getAbsolutePath();
			} else {
				if (!fragment.isNetworkAvailable()) {
					// Message 4 makes MessageHandler show the network-unavailable text, and no
					// connection is opened.
					fragment.handler
							.sendEmptyMessage(4);
					return false;
				}
				connection = (HttpURLConnection) new URL(params[0])
						.openConnection();
				connection.setConnectTimeout(8000);
				// HttpURLConnection reports -1 here when the server sends no length.
				totalBytes = connection.getContentLength();
				connection.connect();
				// The maximum is in kilobytes: 2,048,000 bytes gives 2000.
				progressDialog.setMax((int) (totalBytes / 1024));

				inputStream = connection.getInputStream();
				FileOutputStream outputStream = new FileOutputStream(tmpDir
						+ fileName);
				int readBytes = 0;
				while (downloadState == STATE_NORMAL) {
					byte[] buffer;
					// The buffer is sized to the bytes left, so a read never asks for more than
					// the content length. With the length unknown (-1) or all of it read, a full
					// buffer reads on until the stream ends.
					if ((totalBytes - downloadedBytes) > 1024 || totalBytes <= downloadedBytes) {
						buffer = new byte[1024];
					} else {
						buffer = new byte[(int) (totalBytes - downloadedBytes)];
					}
					readBytes = inputStream.read(buffer);

					if (readBytes == -1) {
						// Stream end reports 100, so updateProgress switches the dialog to the
						// initializing message.
						publishProgress(100);
						break;
					}
					outputStream.write(buffer, 0, readBytes);
					downloadedBytes += readBytes;
					// Percent of the content length: 1,024,000 of 2,048,000 bytes publishes 50.
					publishProgress((int) ((downloadedBytes / totalBytes) * 100));
					outputStream.flush();
				}

				if (downloadState == STATE_NORMAL) {
					downloadState = STATE_CANCEL;
				}

				inputStream.close();
				connection.disconnect();
				outputStream.close();
				// filePath now names the downloaded archive in tmp.
				filePath = file.getAbsolutePath();
			}

			return true;
		} catch (Exception ex) {
			Logger.errorWithException(AppConstants.packageName,
					ex.getMessage(), ex);
			// Message 2 makes MessageHandler show the generic error text.
			fragment.handler.sendEmptyMessage(2);
		}
		return false;
	}

	protected void onDownloadFinished(Boolean result) {
		progressDialog.dismiss();
		// Only a true result starts extracting the archive at filePath into dictDir.
		if (result) {
			new UnzipDictionaryTask(fragment).execute(fileName, filePath,
					dictDir);
		}
	}

	protected void updateProgress(Integer... values) {
		// Example: 2,097,152 bytes formats as "2048Kb (2.0Mb)".
		String totalSize = String.format(Locale.getDefault(), "%sKb (%.1fMb)",
				(int) (totalBytes / 1024), totalBytes / (1024 * 1024d));
		progressDialog.setMessage(String.format(fragment.getActivity()
				.getString(R.string.downloading), totalSize));
		// Turns the percentage back into kilobytes to match the dialog maximum: 50% of 2,048,000
		// bytes gives 1000.
		progressDialog.setProgress((int) ((values[0] * totalBytes) / (100 * 1024)));
		if (values[0] == 100) {
			progressDialog.setMessage(fragment.getActivity().getString(
					R.string.initializing));
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return downloadDictionary(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onDownloadFinished(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(fragment.getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The size is unknown until the first progress update, so the message starts with an empty
		// size.
		String totalSize = "";
		progressDialog.setMessage(String.format(fragment.getActivity()
				.getString(R.string.downloading), totalSize));
		// Not cancelable, so the user cannot dismiss it mid-download.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
