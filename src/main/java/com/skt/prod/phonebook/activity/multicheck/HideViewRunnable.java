/*
 * Sets bottomNoticeText to GONE when run; any exception, such as one from a null view, is ignored,
 * so running this never throws.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class HideViewRunnable implements Runnable {
    private final MultiCheckActivity activity;

    HideViewRunnable(final MultiCheckActivity activity) {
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
