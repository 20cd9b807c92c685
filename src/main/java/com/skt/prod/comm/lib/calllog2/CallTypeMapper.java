/*
 * Maps a numeric call type string to the shared log type flag value for manufacturer code 12288 in
 * two passes: the first picks a base value from the first CallTypeChecker test that matches, the
 * second ORs in extra bits. enableMessageLog separately decides from the device name whether
 * message logging is on.
 */
package com.skt.prod.comm.lib.calllog2;

import android.database.Cursor;

public final class CallTypeMapper {

    /**
     * Matched with startsWith, so any device name beginning with one of these disables the message
     * log.
     */
    private static final String[] excludedDeviceNames = {
            "LG-F800"
    };

    public static int parseCallLogType(String aCallTypeStr, Cursor cursor) {
        int callType = 0;
        boolean isCall = false;
        int callTypeInt;
        try {
            callTypeInt = Integer.parseInt(aCallTypeStr);
            // Order matters: SMS and MMS tests run before the call tests. A received SMS gives 1 |
            // 0x120 = 0x121 (289), a sent MMS 2 | 0x220 = 0x222.
            if (CallTypeChecker.isSmsType(callTypeInt)) {
                callType = (CallTypeChecker.isMsgRecvType(callTypeInt)) ? 1 : 2;
                callType |= 0x120;
            } else if (CallTypeChecker.isMmsType(callTypeInt)) {
                callType = (CallTypeChecker.isMsgRecvType(callTypeInt)) ? 1 : 2;
                callType |= 0x220;
            } else if (CallTypeChecker.isMissedPhoneType(callTypeInt)) {
                if (callTypeInt == CallLogConstants.CALLTYPE_MISSEDPHONE_CALLTO_OWNER) {
                    callType = 338;
                } else {
                    callType = 594;
                }
            } else if (CallTypeChecker.isMissedType(callTypeInt)) {
                callType = 19;
                isCall = true;
            } else if (CallTypeChecker.isRejectType(callTypeInt)) {
                callType = 8209;
                isCall = true;
            } else if (CallTypeChecker.isAutoRejectType(callTypeInt)) {
                callType = 4113;
                isCall = true;
            } else if (CallTypeChecker.isCallIncomingType(callTypeInt)) {
                callType = 1;
                isCall = true;
            } else if (CallTypeChecker.isCallOutgoingType(callTypeInt)) {
                callType = 2;
                isCall = true;
            } else {
                callType = 96;
            }
        } catch (Exception e) {
            // A non-numeric or null string returns 0 before any extra bits are added.
            return 0;
        }

        try {
            if (isCall) {
                // VT and VoLTE bits apply only to call entries, so an incoming VT call becomes 1 |
                // 0x200 = 513, the value ExtendedCodeCallTypeParser gives code 105.
                if (CallTypeChecker.isVtType(callTypeInt)) {
                    callType |= 0x200;
                } else if (CallTypeChecker.isVolteType(callTypeInt)) {
                    callType |= 0x100;
                }
            }

            // Tested for every entry, messages included; at most one bit is added, and an
            // exception keeps the first-pass value.
            if (CallTypeChecker.isCallMeFreeCallType(callTypeInt)) {
                callType |= 0x8000;
            } else if (CallTypeChecker.isVTMessageCallType(callTypeInt) || CallTypeChecker.isMessageCallType(callTypeInt)) {
                callType |= 0x10000;
            } else if (CallTypeChecker.isCbsMsgRecvType(callTypeInt)) {
                callType |= 0x20000;
            }
        } catch (Exception ignored) {}

        return callType;
    }

    public static boolean enableMessageLog(String deviceName) {
        boolean result = false;;
        // A null device name gives false, as does a name with an excluded prefix.
        if (deviceName != null) {
            boolean isInExcludedList = false;
            for (String excludedDeviceName : excludedDeviceNames) {
                if (deviceName.startsWith(excludedDeviceName)) {
                    isInExcludedList = true;
                    break;
                }
            }
            if (!isInExcludedList) result = true;
        }

        return result;
    }
}
