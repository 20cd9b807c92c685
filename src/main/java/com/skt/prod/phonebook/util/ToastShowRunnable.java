/*
 * Shows the toast stored in BackgroundDataRestriction, if there is one, when the main handler runs
 * it.
 */
package com.skt.prod.phonebook.util;

final class ToastShowRunnable implements Runnable {

    @Override
    public final void run() {
        if (BackgroundDataRestriction.toast != null) {
            BackgroundDataRestriction.toast.show();
        }
    }
}
