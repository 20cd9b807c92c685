/*
 * Reduces one call-log row to a single int of type flags. The numeric call type string picks a
 * starting value, then the optional "logtype" and "service_type" columns of the cursor add bits or
 * replace the value outright. A separate check decides from a device model string whether the
 * message log is on. The public constants hold extra call-log column names.
 */
package com.skt.prod.comm.lib.calllog2;

import android.database.Cursor;

public final class CallLogParser {

    private static String defaultValue = "";

    public static final String CALL_LOG_MESSAGE_ID = "messageid";

    public static final String CALL_LOG_MESSAGE_TEXT = "m_content";

    public static final String CACHED_CDNIP = "cdnip_number";

    public static final String CACHED_CNAP = "cnap_name";

    // model prefixes for which the message log is disabled
    private static final String[] excludedModelPrefixes = {
            "SM-G920",
            "SM-G925",
            "SM-G928",
            "SM-N920",
            "SM-A800",
            "SM-A510",
            "SM-A710",
            "SM-G930",
            "SM-G935",
            "SM-J510",
            "SM-G600",
            "SM-N930",
            "SM-A810"

    };

    // maps the call type and the optional "logtype"/"service_type" columns to internal type flags
    public static int parseCallLogType(String callTypeMapValue, Cursor c) {
        // The cursor is only read at its current position and never moved, so it must already
        // point at the wanted row.
        int callType;

        try {
            // A null or non-numeric string makes parseInt throw, and the method returns 0 without
            // touching the cursor; any number without a case maps to 96.
            switch (Integer.parseInt(callTypeMapValue)) {
                case 2:
                    callType = 2;
                    break;
                case 1:
                    callType = 1;
                    break;
                case 3:
                    callType = 19;
                    break;
                case 4: // CallLog.Calls.VOICEMAIL_TYPE
                case 5:
                    callType = 8209;
                    break;
                case 6:
                    callType = 4113;
                    break;
                default:
                    callType = 96;
                    break;
            }
        } catch (Exception e) {
            return 0;
        }

        try {
            // Both extra columns are optional (getColumnIndex gives -1 when absent); a failed read
            // counts as 0, which hits the default case and adds nothing.
            if (c.getColumnIndex("logtype") >= 0) {
                int suspLevel = 0;
                try { suspLevel = c.getInt(c.getColumnIndex("logtype")); } catch (Exception ex) { suspLevel = 0; }

                switch (suspLevel) {
                    // 200 and 300 first clear bits 0xf0 and then set theirs, e.g. base 96 (0x60)
                    // with 200 becomes 0x220 = 544; 500 and 1000 only OR bits in, e.g. 96 with
                    // 1000 gives 0x160 = 352.
                    case 200:
                        callType &= ~0xf0;
                        callType |= 0x220;
                        break;
                    case 300:
                        callType &= ~0xf0;
                        callType |= 0x120;
                        break;
                    case 500:
                        callType |= 0x200;
                        break;
                    case 1000:
                        callType |= 0x100;
                        break;
                    default:
                        break;
                }
            }

            // Without a service_type column, or if the cursor throws here, the value built so far
            // is returned.
            if (c.getColumnIndex("service_type") < 0)
                return callType;
        } catch (Exception e) {
            return callType;
        }

        int col_service_type = 0;
        try { col_service_type = c.getInt(c.getColumnIndex("service_type")); } catch (Exception ex) { col_service_type = 0; }
        // 21, 22, 25 and 30/31 each add one bit, e.g. 1 with 22 gives 0x8001 = 32769; 40 and 41
        // replace the whole value, dropping the base type and logtype bits.
        switch (col_service_type) {
            case 22:
                callType |= 0x8000;
                break;

            case 21:
                callType |= 0x10000;
                break;

            case 25:
                callType |= 0x20000;
                break;

            case 30:
            case 31:
                callType |= 0x40000;
                break;

            case 40:
                callType = 594;
                break;
            case 41:
                callType = 338;
                break;

            default:
                break;
        }
        return callType;
    }

    /**
     * A null model gives false; any other model gives true unless it starts, case-sensitively,
     * with one of the thirteen listed prefixes.
     */
    public static boolean enableMessageLog(String deviceModel) {
        boolean result = false;
        if (deviceModel != null) {
            result = true;
            final String EXCEPTIONS[] = excludedModelPrefixes;
            for (String str : EXCEPTIONS) {
                if (deviceModel.startsWith(str)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

}
