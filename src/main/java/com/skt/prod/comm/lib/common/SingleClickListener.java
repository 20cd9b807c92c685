/*
 * Passes a click to onSingleClick only when more than MIN_CLICK_INTERVAL (500 ms) has gone by
 * since the last accepted click on this listener.
 */
package com.skt.prod.comm.lib.common;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {

    private long lastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();

        // lastClickTime starts at 0, so the first click passes; a click exactly 500 ms later is
        // still dropped because the test is strictly greater.
        if (now - lastClickTime > MIN_CLICK_INTERVAL) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public static final long MIN_CLICK_INTERVAL = 500L;

}
