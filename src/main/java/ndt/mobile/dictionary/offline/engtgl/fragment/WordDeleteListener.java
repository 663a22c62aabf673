/*
 * When the dialog's button is clicked, passes the one WordEntry given to the constructor to
 * SavedFragment.removeWord, whichever button index arrives.
 */
package ndt.mobile.dictionary.offline.engtgl.fragment;

import android.content.DialogInterface;

import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;

class WordDeleteListener implements DialogInterface.OnClickListener {
    final SavedFragment fragment;
    final WordEntry word;

    WordDeleteListener(SavedFragment fragment, WordEntry word) {
        this.fragment = fragment;
        this.word = word;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.fragment.removeWord(this.word);
    }
}
