/*
 * Opens the host activity's options menu, reached through the TabFragment given to the
 * constructor, when the change-dictionary button is tapped.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.view.View;

class OptionsMenuListener implements View.OnClickListener {
    final TabFragment tabFragment;

    OptionsMenuListener(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void onClick(View v) {
        this.tabFragment.getActivity().openOptionsMenu();
    }
}
