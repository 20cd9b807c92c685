/*
 * Carries a toast's text, duration and reuse flag from a background thread to the main handler,
 * where run shows it using the application context under MessageToast's lock.
 */
package com.skt.prod.phonebook.activity.common;

import com.skt.prod.phonebook.application.TpdApplication;

final class ToastRunnable implements Runnable {

    final CharSequence text;
    final int duration;
    final boolean reuseView;

    ToastRunnable(CharSequence text, int duration, boolean reuseView) {
        this.text = text;
        this.duration = duration;
        this.reuseView = reuseView;
    }

    @Override
    public final void run() {
        MessageToast.showToastInternal(TpdApplication.getInstance().getApplicationContext(), text, duration, reuseView);
    }

}
