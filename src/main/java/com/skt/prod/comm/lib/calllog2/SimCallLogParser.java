/*
 * Does the same job as CallLogParser for a second call-log source with different column names. A
 * base call type string sets a starting flag value, then the optional "simtype", "is_transfer" and
 * "is_lockstatus" columns add bits or replace it. The cursor must already sit on the row.
 */
package com.skt.prod.comm.lib.calllog2;

import android.database.Cursor;

public final class SimCallLogParser {

    private static String defaultValue = "";

    public static final String SIM_TYPE = "simtype";

    public static final String CALL_LOG_MESSAGE_ID = "msg_id";

    public static final String CACHED_CDNIP = "plus_number";

    public static final String CACHED_CNAP = "cnap_name";

    // maps the call type and the optional "simtype"/"is_transfer"/"is_lockstatus" columns to internal type flags
    public static int parseCallLogType(String callTypeMapValue, Cursor c) {
        // Unlike CallLogParser there is no case for 4, so 4 falls to 96; a null or non-numeric
        // string returns 0.
        int callType;

        try {
            switch (Integer.parseInt(callTypeMapValue)) {
                case 1:
                    callType = 1;
                    break;
                case 2:
                    callType = 2;
                    break;
                case 3:
                    callType = 19;
                    break;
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
            if (c.getColumnIndex("simtype") >= 0) {
                int simType = 0;
                try { simType = c.getInt(c.getColumnIndex("simtype")); } catch (Exception ex) { simType = 0; }

                // -10 and -5 clear bits 0xf0 before setting theirs, the other codes only OR bits
                // in; e.g. base 2 with -9 gives 0x20122 = 131362, base 96 with -10 gives 544.
                switch (simType) {

                    case -10:
                        callType &= ~0xf0;
                        callType |= 0x220;
                        break;

                    case -9:
                        callType |= 0x20120;
                        break;

                    case -8:
                        callType |= 0x10000;
                        break;

                    case -7:
                        callType |= 0x8000;
                        break;

                    case -6:
                        callType |= 0x100;
                        break;

                    case -5:
                        callType &= ~0xf0;
                        callType |= 0x120;
                        break;

                    case -3:
                        callType |= 0x200;
                        break;

                    default:
                        break;
                }
            }

            // Only the value 1 adds 0x40000; an absent column, a failed read or any other value
            // changes nothing.
            if (c.getColumnIndex("is_transfer") >= 0) {
                int isTransfer = 0;
                try { isTransfer = c.getInt(c.getColumnIndex("is_transfer")); } catch (Exception ex) { isTransfer = 0; }
                if (isTransfer == 1) {
                    callType |= 0x40000;
                }
            }

            // A missing is_lockstatus column, or a cursor exception anywhere in this block,
            // returns the value built so far.
            if (c.getColumnIndex("is_lockstatus") < 0)
                return callType;
        } catch (Exception e) {
            return callType;
        }

        int ind = 0;
        try { ind = c.getInt(c.getColumnIndex("is_lockstatus")); } catch (Exception ex) { ind = 0; }

        // 1 and 2 replace the whole value with 336 or 592, dropping every earlier bit; other
        // values leave it as built.
        if (ind == 1) {
            callType = 336;
        } else if (ind == 2) {
            callType = 592;
        }
        return callType;
    }

}
