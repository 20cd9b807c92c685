/*
 * Records SystemClock.elapsedRealtime at construction, a clock that counts from boot and that
 * wall-clock changes do not move.
 */
package com.skt.prod.comm.lib.utils;

import android.os.SystemClock;

/**
 * Marks the start of a piece of work whose duration is measured: it notes the time it is made.
 */
public final class TimeTracker {

    private final long startMillis;

    public TimeTracker() {
        startMillis = SystemClock.elapsedRealtime();
    }
}
