/*
 * Forwards item clicks to onSingleItemClick, dropping a repeat click on the same position that
 * comes within 600 ms of the last accepted click.
 */
package com.skt.prod.comm.lib.common;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {

    private int lastPosition = -1;
    private long lastClickTime;

    public abstract void onSingleItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.uptimeMillis();
        long delta = now - lastClickTime;

        // A different position always passes; a dropped click does not move lastClickTime, e.g.
        // item 3 at t=1000 passes, again at 1500 is dropped (500 ≤ 600), and again at 1650 passes
        // (650).
        if (lastPosition != position) {
            lastPosition = position;
        } else {
            if (delta <= DELTA_TIME) {
                return;
            }
        }
        lastClickTime = now;
        onSingleItemClick(parent, view, position, id);
    }

    private static final long DELTA_TIME = 600L;

}
