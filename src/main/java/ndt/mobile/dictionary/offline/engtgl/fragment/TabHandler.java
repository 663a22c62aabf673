/*
 * On message 14, sets the TabFragment root view's background to bg_top when the display is at
 * least as tall as it is wide, and to bg_lanscape_top otherwise. Every other message is ignored.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.Display;

import ndt.mobile.dictionary.offline.engtgl.R;

class TabHandler extends Handler {
    final TabFragment tabFragment;

    TabHandler(TabFragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // Skips the work before onCreateView has assigned view.
                if (this.tabFragment.view == null) {
                    return;
                }
                Display display = this.tabFragment.getActivity().getWindowManager().getDefaultDisplay();
                // For example, 720 wide by 1280 high takes the portrait branch and 1280 by 720
                // takes the landscape one; a square display counts as portrait.
                if (display.getHeight() >= display.getWidth()) {
                    this.tabFragment.view.setBackgroundResource(R.drawable.bg_top);
                }else {
                    this.tabFragment.view.setBackgroundResource(R.drawable.bg_lanscape_top);
                }
            default:
                break;
        }
    }
}
