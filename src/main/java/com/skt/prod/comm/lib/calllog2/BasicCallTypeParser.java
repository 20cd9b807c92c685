/*
 * Turns a numeric call type string into the shared log type flag value for manufacturer code
 * 20480, chosen by CallLogUtils.parseCallLogType. Codes 5, 6 and 8 map to 33, 34 and 4113 on top
 * of the platform mapping.
 */
package com.skt.prod.comm.lib.calllog2;

import android.database.Cursor;

public final class BasicCallTypeParser {

    public static int parseCallLogType(String aCallTypeStr, Cursor cursor) {
        // Stays 0 when the string is not a number, since parseInt throws and the catch swallows
        // it; any other number gives 96.
        int parsedLogType = 0;
        try {
            int callLogType = Integer.parseInt(aCallTypeStr);
            switch (callLogType) {
                case 1:
                    parsedLogType = 1;
                    break;
                case 2:
                    parsedLogType = 2;
                    break;
                case 3:
                    parsedLogType = 19;
                    break;
                case 5:
                    parsedLogType = 33;
                    break;
                case 6:
                    parsedLogType = 34;
                    break;
                case 8:
                    parsedLogType = 4113;
                    break;
                default:
                    parsedLogType = 96;
                    break;
            }

        } catch (Exception ignored) {}

        return parsedLogType;
    }
}
