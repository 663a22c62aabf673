/*
 * Handles the confirm button of a clear-all dialog for SavedFragment by emptying the saved-words
 * store. Only when the store's clear reports success does it empty the list adapter, redraw it and
 * hide the content pane. A DictionaryException from the store is logged, and the list and pane
 * stay as they were.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import ndt.mobile.dictionary.offline.engtgl.exception.DictionaryException;
import ndt.mobile.dictionary.offline.engtgl.util.AppConstants;

class ClearWordsListener implements DialogInterface.OnClickListener {
    final SavedFragment fragment;

    ClearWordsListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            if (this.fragment.savedDb.clear()) {
                this.fragment.wordAdapter.clear();
                // Without this the ListView keeps drawing the rows it had before the adapter was
                // cleared.
                this.fragment.wordAdapter.notifyDataSetChanged();
                // A content pane that is showing gets hidden.
                if (this.fragment.contentLayout.getVisibility() == View.VISIBLE) {
                    this.fragment.contentLayout.setVisibility(View.GONE);
                }
            }
        } catch (DictionaryException e) {
            Log.e(AppConstants.packageName, e.getMessage(), e);
        }
    }
}
