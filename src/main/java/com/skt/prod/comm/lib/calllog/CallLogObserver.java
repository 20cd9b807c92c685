/*
 * Forwards call-log content changes to its loader, delivered on the handler passed in.
 */
package com.skt.prod.comm.lib.calllog;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the device call log for its loader and passes every change to
 * onChangedCallLogObserver.
 */
final class CallLogObserver extends ContentObserver {

    private final BaseCallLogLoader<?> mLoader;

    CallLogObserver(BaseCallLogLoader<?> loader, Handler handler) {
        super(handler);
        mLoader = loader;
    }

    /**
     * selfChange is ignored: every notification, whatever its source, reaches the loader.
     */
    @Override
    public void onChange(boolean selfChange) {
        mLoader.onChangedCallLogObserver();
    }
}
