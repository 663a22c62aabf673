/*
 * Opens a tapped search result through the fragment's loadWordDetail, passing the row position and
 * true; LoadWordRunnable installs it after swapping in its cursor adapter.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final LoadWordRunnable loader;
	SearchResultClickListener(LoadWordRunnable loader) {
		this.loader = loader;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		loader.fragment.loadWordDetail(position, true);
	}
}
