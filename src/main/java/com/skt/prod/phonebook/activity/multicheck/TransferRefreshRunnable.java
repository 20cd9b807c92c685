/*
 * Hides the transfer screen's search keyboard when this runnable is posted or run.
 */
package com.skt.prod.phonebook.activity.multicheck;

final class TransferRefreshRunnable implements Runnable {
    final TransferSelectActivity activity;

    TransferRefreshRunnable(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hideSearchKeyPad();
    }
}
