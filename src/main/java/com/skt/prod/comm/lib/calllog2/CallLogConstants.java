/*
 * Column names and call type codes shared by the calllog2 parsers;
 * CALLTYPE_MISSEDPHONE_CALLTO_OWNER picks 338 over 594 in CallTypeMapper, and the msg_link_* names
 * are read for code 12288 in CallLogUtils.
 */
package com.skt.prod.comm.lib.calllog2;

public final class CallLogConstants {

    public static final String CALL_LOG_MESSAGE_ID = "msg_link_id";
    public static final String CALL_LOG_MESSAGE_DATE = "msg_link_date";
    public static final String CALL_LOG_MESSAGE_TEXT = "msg_link_text";

    public static final String CACHED_CDNIP = "cdnipnumber";
    public static final String CACHED_CNAP = "cnapname";

    public static final int CALLTYPE_VOLTE_AUTOREJECT = 6574;
    public static final int CALLTYPE_MISSEDPHONE_CALLTO_OWNER = 218;

    public static final String DURATION_VIDEO="duration_video";
}
