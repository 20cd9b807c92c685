/*
 * One static partial wake lock serves every caller. It is created on the first start() from the
 * application context and kept for the life of the process. start() acquires it with a two-minute
 * timeout and stop() releases it, and both synchronize on the class.
 */
package com.skt.wifiagent.assist;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake for one location request: from the request (start) until its result
 * (stop), so that the Wi-Fi scan and the server exchange finish while the screen is off. The
 * hold ends by itself after two minutes should stop never come.
 */
public final class AssistSession {

    private static final long MAX_SESSION_MILLIS = 2 * 60 * 1000L;

    private static PowerManager.WakeLock wakeLock;

    private AssistSession() {
    }

    public static synchronized void start(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wifiagent:AssistSession");
            // The lock is not reference counted, so one stop() releases it however many start()
            // calls came before, and each start() renews the timeout instead of stacking holds.
            wakeLock.setReferenceCounted(false);
        }
        try {
            wakeLock.acquire(MAX_SESSION_MILLIS);
        } catch (SecurityException e) {
            // no WAKE_LOCK permission: the request runs without holding the device awake
        }
    }

    public static synchronized void stop() {
        // isHeld() covers a lock that has already timed out, or a stop() that comes without any
        // start().
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
