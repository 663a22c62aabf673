/*
 * Routes a long press on a word list row to the owning fragment's delete dialog for that row
 * position.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;
import android.widget.AdapterView;

class WordItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SavedFragment owner;

	WordItemLongClickListener(SavedFragment owner) {
		this.owner = owner;
	}
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		this.owner.showDeleteDialog(position);
		// Returning true consumes the long press.
		return true;
	}
}
