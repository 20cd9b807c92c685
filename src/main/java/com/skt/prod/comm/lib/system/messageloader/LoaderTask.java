/*
 * Worker loop for CallLogMessageLoader: takes queued requests, loads the SMS or MMS by id, stores
 * it or an invalid placeholder on the call log, deletes mappings to invalid messages and posts the
 * listener callback to the main handler.
 */
package com.skt.prod.comm.lib.system.messageloader;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.database.calllog.CallLogQueries;
import com.skt.prod.comm.lib.database.model.Message2;
import com.skt.prod.comm.lib.utils.MessageLoader;

final class LoaderTask implements Runnable {

    final CallLogMessageLoader owner;

    LoaderTask(CallLogMessageLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoadRequest loadRequest;
        Message2 message;
        while (owner.hasPendingRequests()) {
            // remove(0) takes the oldest request, so requests are handled in the order loadMessage
            // queued them.
            loadRequest = owner.pendingRequests.remove(0);
            if (loadRequest != null) {
                if (loadRequest.mType == 1) {
                    message = MessageLoader.loadSms(owner.context, loadRequest.mId);
                } else {
                    message = MessageLoader.loadMms(owner.context, loadRequest.mId);
                }

                loadRequest.mCallLog.setSmsMmsQuried();
                if (message != null) {
                    // a message whose timestamp differs from the linked date is treated as invalid
                    if (loadRequest.mDate > 0 && message.getTimestamp() != loadRequest.mDate) {
                        // The placeholder keeps the request type and id, cast to int, so the
                        // mapping cleanup below can find it.
                        message = new Message2(null, null, loadRequest.mType, 0,
                                0L, (int) loadRequest.mId, 0, false, null);
                        message.setValid(false);
                    }
                    loadRequest.mCallLog.setSmsMmsModel(message);
                } else {
                    message = new Message2(null, null, loadRequest.mType, 0,
                            0L, (int) loadRequest.mId, 0, false, null);
                    message.setValid(false);
                    loadRequest.mCallLog.setSmsMmsModel(message);
                }

                if (!message.isValid()) {
                    CallLogQueries.deleteMessageMappingInfoFromCallLog(owner.context, message.getMessageId());
                }

                if (loadRequest.mOnMessageLoadedListener != null) {
                    // The listener runs on the handler from getMainHandler, after the call log
                    // already holds its message model.
                    CommApplication.getInstance().getMainHandler().post(new NotifyTask(this, loadRequest));
                }
            }
        }
    }
}
