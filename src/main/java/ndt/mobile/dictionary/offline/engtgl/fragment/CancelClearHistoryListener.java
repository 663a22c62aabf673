/*
 * Handles the No button of the clear-history dialog by cancelling the dialog and leaving the
 * history store untouched.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;

class CancelClearHistoryListener implements DialogInterface.OnClickListener {
	private final HistoryFragment fragment;

	CancelClearHistoryListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
