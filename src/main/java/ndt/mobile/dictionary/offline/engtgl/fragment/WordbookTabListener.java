/*
 * Forwards a tap on the wordbook tab button to TabFragment.showWordbookTab, which ignores it when
 * that tab already shows.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;

class WordbookTabListener implements View.OnClickListener {
    final TabFragment tabFragment;

    WordbookTabListener(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void onClick(View v) {
        this.tabFragment.showWordbookTab();
    }
}
