/*
 * Runnable that asks the group view to scroll up by its pointed more-arrow when it runs, the
 * upward counterpart of DownScrollRunnable.
 */
package com.skt.prod.phonebook.activity.contacts;

final class UpScrollRunnable implements Runnable {
    final MainGroupView mainGroupView;

    UpScrollRunnable(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void run() {
        mainGroupView.upScrollByPointedMoreArrow();
    }
}
