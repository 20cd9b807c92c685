/*
 * Click listener that passes a click on to onSingleClick only when more than 500 ms have passed
 * since the last click it accepted.
 */
package com.skt.prod.phonebook.common;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    public static final long MIN_CLICK_INTERVAL = 500;
    private long lastClickTime;
    
    public abstract boolean onSingleClick(View v);
    
    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        long diff = now - this.lastClickTime;
        
        // Dropped clicks do not update lastClickTime. For example, after a click accepted at 1000,
        // a tap at 1300 is dropped (diff 300) and a tap at 1600 is accepted (diff 600).
        if(diff > MIN_CLICK_INTERVAL) {
            this.lastClickTime = now;
            onSingleClick(v);
        }
    }
}
