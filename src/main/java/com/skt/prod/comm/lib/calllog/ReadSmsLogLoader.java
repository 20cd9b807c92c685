/*
 * Runs once to bring the loader's SMS read position up to date. It first merges the persisted
 * position into the loader's fields, then compares the result with the newest received SMS in the
 * inbox.
 */
package com.skt.prod.comm.lib.calllog;

import android.content.Context;
import android.util.Pair;

import com.skt.prod.comm.lib.database.calllog.CallLogQueries;

/**
 * The first SMS read when the loader starts watching messages: restores the stored read position
 * (date and id of the last received SMS already handled) and, when the inbox holds a newer SMS,
 * queues it through onDBChange.
 */
final class ReadSmsLogLoader implements Runnable {

    private final BaseCallLogLoader<?> mLoader;
    private final Context mContext;

    ReadSmsLogLoader(BaseCallLogLoader<?> loader, Context context) {
        mLoader = loader;
        mContext = context;
    }

    @Override
    public void run() {
        Pair<Long, Long> stored = mLoader.getLastReadSMSCallLogDateId();
        if (stored != null) {
            // Stored values can only raise the position: if the loader already holds date 200 and
            // the stored date is 150, 200 stays.
            if (stored.first != null && stored.first > mLoader.mLastReceivedSMSLogDate) {
                mLoader.mLastReceivedSMSLogDate = stored.first;
            }
            if (stored.second != null && stored.second > mLoader.mLastReceivedSMSLogId) {
                mLoader.mLastReceivedSMSLogId = stored.second;
            }
        }

        Pair<Long, Long> lastReceived = CallLogQueries.getLastReceiveSMSDateId(mContext);
        // Either a later date or a larger id counts as new, so an SMS with the same date but a
        // higher id still triggers onDBChange.
        if (mLoader.mLastReceivedSMSLogDate < lastReceived.first
                || mLoader.mLastReceivedSMSLogId < lastReceived.second) {
            mLoader.onDBChange();
        }
    }
}
