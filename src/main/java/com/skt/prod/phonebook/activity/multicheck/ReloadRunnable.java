package com.skt.prod.phonebook.activity.multicheck;

/**
 * Wraps MultiCheckActivity.releaseBottomMenu so it can be posted and run later.
 */
final class ReloadRunnable implements Runnable {
    private final MultiCheckActivity activity;

    ReloadRunnable(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MultiCheckActivity.releaseBottomMenu(activity);
    }
}
