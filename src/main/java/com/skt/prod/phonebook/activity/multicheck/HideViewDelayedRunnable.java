/*
 * When run, hides the activity's bottomNoticeText and swallows any exception, for example from a
 * null view, so a late run fails silently.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class HideViewDelayedRunnable implements Runnable {
    private final MultiCheckActivity activity;

    HideViewDelayedRunnable(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.bottomNoticeText.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
