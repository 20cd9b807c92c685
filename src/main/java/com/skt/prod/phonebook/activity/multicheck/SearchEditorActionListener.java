/*
 * Adds the typed number to the selection when the keyboard's Go or Done action is pressed in the
 * search field.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final TransferSelectActivity activity;

    SearchEditorActionListener(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO || (actionId == EditorInfo.IME_ACTION_DONE)) {
            activity.addCustomNumber();
        }
        // Returns false for every action, so the event is never consumed and the editor's default
        // handling still runs.
        return false;
    }
}
