/*
 * Drains the loader's pending database-change flag in a loop. Each round compares the newest
 * received SMS with the loader's position and calls one of two loader callbacks.
 */
package com.skt.prod.comm.lib.calllog;

import android.util.Pair;

import com.skt.prod.comm.lib.database.calllog.CallLogQueries;

/**
 * The background work behind BaseCallLogLoader.onDBChange: for each batch of messaging changes it
 * checks whether a received SMS newer than the loader's read position has arrived. If so the
 * loader reads the new SMS (onChangedSmsObserver); any other change (an MMS, messages read or
 * deleted) makes it re-check its list (onChangedMmsObserver). Changes that arrive while it works
 * set the pending flag again and are handled in the next round.
 */
final class UnreadCountUpdater implements Runnable {

    private final BaseCallLogLoader<?> mLoader;

    UnreadCountUpdater(BaseCallLogLoader<?> loader) {
        mLoader = loader;
    }

    @Override
    public void run() {
        // compareAndSet clears the flag as it reads it, so changes made during a round set it
        // again and cause one more round. Three changes during one round collapse into a single
        // extra round.
        while (mLoader.mDbChangePending.compareAndSet(true, false)) {
            Pair<Long, Long> lastReceived = CallLogQueries.getLastReceiveSMSDateId(mLoader.mContext);
            if (mLoader.mLastReceivedSMSLogDate < lastReceived.first
                    || mLoader.mLastReceivedSMSLogId < lastReceived.second) {
                mLoader.onChangedSmsObserver();
            } else {
                mLoader.onChangedMmsObserver();
            }
        }
    }
}
