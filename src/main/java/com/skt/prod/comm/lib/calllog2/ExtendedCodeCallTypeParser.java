/*
 * Maps the type string for manufacturer code 24576 through a fixed table without reading the
 * cursor. Codes 1 to 3 follow the platform mapping and 100 to 110 map to vendor values, for
 * example 107 to 531 (0x213); 101 to 104 and other numbers give 96, non-numeric strings 0.
 */
package com.skt.prod.comm.lib.calllog2;

import android.database.Cursor;

public final class ExtendedCodeCallTypeParser {

    /**
     * The name getCnapColumnName returns for 24576.
     */
    public static final String CACHED_CNAP = "letteringname";

    public static int parseCallLogType(String aCallTypeStr, Cursor cursor) {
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
                case 100:
                    parsedLogType = 4113;
                    break;
                case 105:
                    parsedLogType = 513;
                    break;
                case 106:
                    parsedLogType = 514;
                    break;
                case 107:
                    parsedLogType = 531;
                    break;
                case 108:
                    parsedLogType = 8721;
                    break;
                case 109:
                    parsedLogType = 33;
                    break;
                case 110:
                    parsedLogType = 34;
                    break;
                default:
                    parsedLogType = 96;
                    break;
            }
        } catch (Exception e) {}

        return parsedLogType;
    }
}
