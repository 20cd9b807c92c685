/*
 * Callback run on the main handler once a call log's message model is set.
 */
package com.skt.prod.comm.lib.system.messageloader;

import com.skt.prod.comm.lib.database.model.CallLogModel;

public interface OnMessageLoadedListener {

    void onMessageLoaded(CallLogModel callLogModel);

}
