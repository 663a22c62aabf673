/*
 * Loads every saved word for a SavedFragment off the UI thread while a progress dialog is showing.
 * onPreExecute opens an indeterminate, non-cancelable dialog and stores it on the fragment.
 * doInBackground fills fragment.words and sends the fragment's handler message 1 on success, or
 * message 2 after a DictionaryException. onPostExecute closes the dialog. The fragment's words,
 * handler and progressDialog fields are the state this task shares with its owner.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;

class LoadWordsTask extends AsyncTask<Void, Void, Void> {
    final SavedFragment fragment;

    LoadWordsTask(SavedFragment fragment) {
        this.fragment = fragment;
    }

    protected Void loadWordsInBackground(Void... params) {
        try {
            // The raw cast needs getAllWords to return an ArrayList; any other List type ends in a
            // ClassCastException here.
            this.fragment.words = ((ArrayList) this.fragment.savedDb.getAllWords());
            this.fragment.handler.sendEmptyMessage(1);
        } catch (DictionaryException e) {
            if (this.fragment.progressDialog != null) {
                this.fragment.progressDialog.dismiss();
            }
            Log.d(AppConstants.packageName, e.getMessage(), e);
            this.fragment.handler.sendEmptyMessage(2);
        }
        // The result is always null; success or failure reaches the fragment only through the
        // handler messages.
        return null;
    }

    protected void dismissProgress(Void result) {
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadWordsInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissProgress(result);
    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog exists by the time the background
     * work or onPostExecute looks for it.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.progressDialog = ProgressDialog.show(this.fragment.getActivity(), null, this.fragment.getString(R.string.loading), true, false);
    }
}
