/*
 * Switches the transfer screen into search mode as soon as the search field gains focus.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final TransferSelectActivity activity;

    SearchFocusListener(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does nothing here. Leaving search mode is handled by the back button's
        // listener.
        if (hasFocus) {
            activity.enterSearchMode();
        }
    }
}
