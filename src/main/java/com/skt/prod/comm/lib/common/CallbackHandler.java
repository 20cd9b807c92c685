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
        // Message code 1 flushes pending broadcasts on this handler's looper. Other codes go to
        // the default Handler.
        switch (msg.what) {
        case 1:
            mBroadcastManager.processPendingBroadcasts();
            break;

        default:
            super.handleMessage(msg);
            break;
        }
    }

}
