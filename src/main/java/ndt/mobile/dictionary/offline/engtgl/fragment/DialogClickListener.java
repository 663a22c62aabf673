/*
 * Handles a dialog button press by asking the fragment's host, cast to TuDienActivity, to refresh
 * its fragment, whichever button was pressed.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;

import ndt.mobile.dictionary.offline.engtgl.view.TuDienActivity;

class DialogClickListener implements DialogInterface.OnClickListener {
	final WordListFragment fragment;
	DialogClickListener(WordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TuDienActivity activity = (TuDienActivity) fragment.getActivity();
		activity.refreshFragment();
	}
}
