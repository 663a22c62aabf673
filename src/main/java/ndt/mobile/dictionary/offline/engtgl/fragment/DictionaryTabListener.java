/*
 * Forwards a tap on the dictionary tab button to TabFragment.showDictionaryTab, which ignores it
 * when that tab is already showing.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;

class DictionaryTabListener implements View.OnClickListener {
    final TabFragment tabFragment;

    DictionaryTabListener(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void onClick(View v) {
        this.tabFragment.showDictionaryTab();
    }
}
