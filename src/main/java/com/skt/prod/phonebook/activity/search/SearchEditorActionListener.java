/*
 * Turns the keyboard search action on its text view into a location autocomplete request through
 * the fragment.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    private final SearchResultFragment fragment;

    SearchEditorActionListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is the IME search action
        if (actionId == 3) {
            this.fragment.startLocationAutoComplete();
            // Returning true consumes the action. Other actions return false and keep their
            // default handling.
            return true;
        }
        return false;
    }
}
