/*
 * When run, hides the soft keyboard for the window that holds the activity's searchEditText.
 * Passing 0 as the flags adds no extra conditions to the hide.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardRunnable implements Runnable {
    private final MultiCheckBaseActivity activity;

    HideKeyboardRunnable(final MultiCheckBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
    }
}
