/*
 * Builds the log type flag value for manufacturer code 16384 from a base mapping of the type
 * string, then refines it with optional columns of the current row: type_ex, cnap, feature or
 * reject. Each column is looked up by name and skipped when the cursor lacks it.
 */
package com.skt.prod.comm.lib.calllog2;

import android.database.Cursor;

import com.skt.prod.comm.lib.utils.TextUtils2;

public final class ExtendedCallTypeParser {

    /**
     * The same strings CallLogUtils uses for code 16384.
     */
    public static final String CALL_LOG_MESSAGE_ID = "msgid";
    public static final String CACHED_CDNIP = "line_number";
    public static final String CACHED_CNAP = "cnap";

    public static int parseCallLogType(String aCallTypeStr, String emptyString, Cursor cursor) {
        int parsedLogType = 0;
        try {
            int aCallType = Integer.parseInt(aCallTypeStr);
            switch (aCallType) {
                case 1:
                    parsedLogType = 1;
                    break;
                case 2:
                    parsedLogType = 2;
                    break;
                case 3:
                    parsedLogType = 19;
                    break;
                default:
                    parsedLogType = 96;
                    break;
            }

            // Any later exception, for example from a null cursor, is caught by the outer handler,
            // returning the value built so far; a non-numeric string stays 0.
            if (cursor.getColumnIndex("type_ex") >= 0) {
                try {
                    int callTypeEx = 0;
                    try {
                        callTypeEx = cursor.getInt(cursor.getColumnIndex("type_ex"));
                    } catch (Exception e1) {}

                    // If reading type_ex fails it stays 0, so the msgcall check still runs.
                    switch (callTypeEx) {
                        case 1:
                            // message entry: clear the in/out/missed bits and mark it as a message
                            parsedLogType = (parsedLogType & (~0xf0)) | 0x20;
                            if (cursor.getColumnIndex("msgtype") >= 0) {
                                String s_sms_type = cursor.getString(cursor.getColumnIndex("msgtype"));
                                // Base 1 gives 0x21, then SMS gives 0x121 and any other msgtype
                                // 0x221.
                                if (TextUtils2.isSame(s_sms_type, "SMS")) parsedLogType = parsedLogType | 0x100;
                                else parsedLogType = parsedLogType | 0x200;
                            }
                            break;
                        case 3:
                            parsedLogType = parsedLogType | 0x200;
                            break;
                        case 4:
                            parsedLogType = parsedLogType | 0x100;
                            break;
                        case 0:
                            try {
                                if (1 == cursor.getInt(cursor.getColumnIndex("msgcall")))
                                    parsedLogType = parsedLogType | 0x10000;
                            } catch (Exception e) {}
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // An unexpected failure here returns early, skipping the cnap, emptyString and
                    // feature steps.
                    return parsedLogType;
                }
            }

            if (cursor.getColumnIndex(CACHED_CNAP) >= 0) {
                try {
                    String cnap = cursor.getString(cursor.getColumnIndex(CACHED_CNAP));
                    // This fixed prefix adds 0x20000, the bit CallTypeMapper adds when
                    // isCbsMsgRecvType matches.
                    if (!TextUtils2.isTrimEmpty(cnap) && cnap.startsWith("긴급재난문자"))
                        parsedLogType = parsedLogType | 0x20000;
                } catch (Exception e) {}
            }

            // Seven or more characters are required, so ***1234 adds 0x8000 but ***12 does not.
            if (emptyString != null && emptyString.length() > 6) {
                if (emptyString.startsWith("***")) parsedLogType = parsedLogType | 0x8000;
            }

            if (cursor.getColumnIndex("feature") >= 0) {
                int featureInt = 0;
                try {
                    featureInt = cursor.getInt(cursor.getColumnIndex("feature"));
                } catch (Exception e) {}

                // Only the first of bits 1, 2, 8, 32 and 64 found is used. Bit 1 turns base 1 into
                // 0x2011 (8209), while bits 32 and 64 replace the whole value with 338 or 594.
                if (((featureInt & 1) != 0)) parsedLogType = parsedLogType | 0x2010;
                else if (((featureInt & 2) != 0)) parsedLogType = parsedLogType | 0x10000;
                else if (((featureInt & 8) != 0)) parsedLogType = parsedLogType | 0x40000;
                else if (((featureInt & 32) != 0)) parsedLogType = 338;
                else if (((featureInt & 64) != 0)) parsedLogType = 594;
            } else if (cursor.getColumnIndex("reject") >= 0) {
                // Consulted only without a feature column; exactly "1" adds the same 0x2010 as
                // feature bit 1.
                if (TextUtils2.isSame(cursor.getString(cursor.getColumnIndex("reject")), "1"))
                    parsedLogType = parsedLogType | 0x2010;
            }

        } catch (Exception e) {}

        return parsedLogType;
    }
}
