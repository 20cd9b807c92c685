/*
 * Runnable that asks the group view to scroll down by its pointed more-arrow when it runs.
 */
package com.skt.prod.phonebook.activity.contacts;

final class DownScrollRunnable implements Runnable {
    final MainGroupView mainGroupView;

    DownScrollRunnable(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void run() {
        mainGroupView.downScrollByPointedMoreArrow();
    }
}
