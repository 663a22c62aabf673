/*
 * Dialog button handler that closes its dialog by cancelling it, whichever button was pressed.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final SavedFragment owner;

	DialogCancelListener(SavedFragment owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
