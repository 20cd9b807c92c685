/*
 * Enumerates the call log filters and maps between each constant, its numeric id and its localized
 * label. getCallLogType turns a stored id back into a constant.
 */
package com.skt.prod.comm.lib.calllog;

import android.content.Context;

import com.skt.prod.comm.lib.StringResourceIds;

/**
 * The filters of the call log list: all entries, missed, rejected, incoming and outgoing calls,
 * group calls and messages. Each has a numeric id (used as the item id of the filter dialog) and
 * a display name.
 */
public enum CallLogType {
    ALL(0, StringResourceIds.call_log_view_type_all),
    MISS(1, StringResourceIds.call_log_view_type_miss),
    REJECT(2, StringResourceIds.call_log_view_type_reject),
    INCOM(3, StringResourceIds.call_log_view_type_incom),
    OUTGO(4, StringResourceIds.call_log_view_type_outgo),
    GROUP_CALL(5, StringResourceIds.call_log_view_type_group_call),
    MESSAGE(6, StringResourceIds.call_log_view_type_message);

    private final int mId;
    private final int mStringId;

    CallLogType(int id, int stringId) {
        mId = id;
        mStringId = stringId;
    }

    public int getId() {
        return mId;
    }

    /**
     * Resolved on each call with the given Context, so the label follows that context's current
     * locale.
     */
    public String getString(Context context) {
        return context.getString(mStringId);
    }

    /**
     * The filter with the given id; ALL for an unknown id.
     */
    public static CallLogType getCallLogType(int id) {
        // Linear scan over the seven constants. An unknown id such as 9 finds no match and falls
        // back to ALL rather than null.
        for (CallLogType type : values()) {
            if (type.mId == id) {
                return type;
            }
        }
        return ALL;
    }
}
