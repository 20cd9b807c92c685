package com.skt.prod.comm.lib.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackHandler extends Handler {

    final BroadcastManager mBroadcastManager;

    CallbackHandler(BroadcastManager broadcastManager, Looper looper) {
        super(looper);
        mBroadcastManager = broadcastManager;
    }

    @Override
    public final void handleMessage(Message msg) {
        // MSG_EXEC_PENDING_BROADCASTS flushes pending broadcasts on this handler's looper. Other
        // codes go to the default Handler.
        switch (msg.what) {
        case BroadcastManager.MSG_EXEC_PENDING_BROADCASTS:
            mBroadcastManager.processPendingBroadcasts();
            break;

        default:
            super.handleMessage(msg);
            break;
        }
    }

}
