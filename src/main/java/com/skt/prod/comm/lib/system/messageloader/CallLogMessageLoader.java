package com.skt.prod.comm.lib.system.messageloader;

import android.content.Context;

import com.skt.prod.comm.lib.database.model.CallLogModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queues message lookups for call log entries and serves them on one background thread, one
 * request at a time in arrival order.
 */
public final class CallLogMessageLoader {

    Context context;
    private LoaderTask loaderTask;
    private Thread loaderThread;

    final List<LoadRequest> pendingRequests =
            Collections.synchronizedList(new ArrayList<LoadRequest>());

    public CallLogMessageLoader(Context context) {
        this.loaderTask = new LoaderTask(this);
        this.context = context;
    }

    /**
     * Synchronized so two callers cannot both see a finished thread and start two workers.
     */
    public final synchronized void loadMessage(CallLogModel callLogModel, OnMessageLoadedListener onMessageLoadedListener) {
        LoadRequest loadRequest = new LoadRequest();

        // 0x100 in the 0xf00 bits marks an SMS log, anything else is loaded as MMS
        loadRequest.mType = ((callLogModel.getLogTypeFlag() & 0xf00) == 256) ? 1 : 2;
        loadRequest.mId = callLogModel.getMessageId();
        loadRequest.mDate = callLogModel.getMessageDate();
        loadRequest.mCallLog = callLogModel;
        loadRequest.mOnMessageLoadedListener = onMessageLoadedListener;

        // Added before the thread check so a newly started worker finds the request.
        this.pendingRequests.add(loadRequest);

        Thread.State threadState = Thread.State.TERMINATED;
        try {
            if (loaderThread != null) {
                threadState = loaderThread.getState();
            }
        } catch (Exception e) {}

        // A terminated thread cannot be restarted, so a new one is created; a running thread picks
        // up the request in its loop.
        if (threadState == Thread.State.NEW) {
            loaderThread.start();
        } else if (threadState == Thread.State.TERMINATED) {
            loaderThread = new Thread(loaderTask);
            loaderThread.start();
        }
    }

    /**
     * Asked by the worker before each request. An empty queue drops the worker under the same lock
     * as loadMessage, so a request added while it is still ending starts a new worker.
     */
    final synchronized boolean hasPendingRequests() {
        if (pendingRequests.size() > 0) {
            return true;
        }
        loaderThread = null;
        return false;
    }

}
