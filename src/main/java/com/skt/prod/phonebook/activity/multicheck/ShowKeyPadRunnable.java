package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShowKeyPadRunnable implements Runnable {
    final TransferSelectActivity activity;

    ShowKeyPadRunnable(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Opens the soft keyboard on the search input.
        PhoneBookUtils.showKeyPad(activity.searchInput);
    }
}
