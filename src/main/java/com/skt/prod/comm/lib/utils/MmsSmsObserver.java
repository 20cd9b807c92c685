/*
 * Relays content observer change callbacks to every registered DBChangeListener. The callbacks run
 * on the Handler passed to the constructor.
 */
package com.skt.prod.comm.lib.utils;

import android.database.ContentObserver;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the messaging provider (registered on content://mms-sms) and tells each added
 * DBChangeListener about every change.
 */
public class MmsSmsObserver extends ContentObserver {

    /**
     * Copy-on-write, so a listener added while onChange is looping cannot cause
     * ConcurrentModificationException; the loop sees the list as it was when it started.
     */
    private final CopyOnWriteArrayList<DBChangeListener> mListeners = new CopyOnWriteArrayList<DBChangeListener>();

    public MmsSmsObserver(Handler handler) {
        super(handler);
    }

    public void addOnDBChangeListener(DBChangeListener listener) {
        if (listener != null) {
            // A listener already present (by equals) is not added twice, so it gets one call per
            // change; null is ignored.
            mListeners.addIfAbsent(listener);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored, so every change reaches all listeners.
        for (DBChangeListener listener : mListeners) {
            listener.onDBChange();
        }
    }
}
