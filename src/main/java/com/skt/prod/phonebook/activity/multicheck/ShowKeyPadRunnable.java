package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * A Runnable, so showing the keypad can be posted after the search field is ready. It serves the
 * transfer screen and the multi-select screens; the other field stays null.
 */
final class ShowKeyPadRunnable implements Runnable {
    final TransferSelectActivity activity;
    final MultiCheckBaseActivity listener;

    ShowKeyPadRunnable(TransferSelectActivity activity) {
        this.activity = activity;
        this.listener = null;
    }

    ShowKeyPadRunnable(MultiCheckBaseActivity paramMultiCheckBaseActivity) {
        this.activity = null;
        this.listener = paramMultiCheckBaseActivity;
    }

    @Override
    public final void run() {
        // Opens the soft keyboard on the search input.
        if (activity != null)
            PhoneBookUtils.showKeyPad(activity.searchInput);
        else
            PhoneBookUtils.showKeyPad(this.listener.searchEditText);
    }
}
