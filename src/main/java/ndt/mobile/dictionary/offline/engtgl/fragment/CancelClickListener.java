/*
 * Cancels the dialog whose button was pressed and does nothing with the SavedFragment it is given.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SavedFragment fragment;

    CancelClickListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
