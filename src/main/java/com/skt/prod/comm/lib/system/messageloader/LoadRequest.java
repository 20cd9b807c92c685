/*
 * One queued message lookup, filled by CallLogMessageLoader.loadMessage and read by LoaderTask;
 * mType 1 means SMS, otherwise MMS.
 */
package com.skt.prod.comm.lib.system.messageloader;

import com.skt.prod.comm.lib.database.model.CallLogModel;

final class LoadRequest {

    public long mId;
    public int mType;
    public long mDate;
    public CallLogModel mCallLog;
    public OnMessageLoadedListener mOnMessageLoadedListener;

}
