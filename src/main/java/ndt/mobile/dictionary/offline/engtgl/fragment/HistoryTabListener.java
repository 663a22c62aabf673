/*
 * Forwards a tap on the history tab button to TabFragment.showHistoryTab, which ignores it when
 * that tab already shows.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;

class HistoryTabListener implements View.OnClickListener {
    final TabFragment tabFragment;

    HistoryTabListener(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void onClick(View v) {
        this.tabFragment.showHistoryTab();
    }
}
