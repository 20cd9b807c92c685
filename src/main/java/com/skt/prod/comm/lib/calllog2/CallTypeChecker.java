/*
 * Splits a combined call-type code into two parts with integer arithmetic: kind is the last two
 * digits and service is the rest. Kind tests ignore the service, so they hold for every service
 * variant, while service tests ignore the kind.
 */
package com.skt.prod.comm.lib.calllog2;

/**
 * Reads the numeric call type of the vendor whose call log uses combined codes (manufacturer id
 * 12288, see CallTypeMapper). A code is {@code service * 100 + kind}:
 * <ul>
 * <li>kind: 1 incoming, 2 outgoing, 3 missed, 5 rejected, 74 rejected automatically (blocked),
 * 11 SMS received, 12 SMS sent, 13 MMS received, 14 MMS sent, 15 cell broadcast received,
 * 18 lost-phone call to the owner, 19 lost-phone call from the centre;</li>
 * <li>service: 0 plain voice, 2 lost-phone service, 16 video call, 17 call-me-free request,
 * 20 message call, 21 video message call, 65 VoLTE.</li>
 * </ul>
 * For example {@link CallLogConstants#CALLTYPE_VOLTE_AUTOREJECT} 6574 is a VoLTE call rejected
 * automatically, and {@link CallLogConstants#CALLTYPE_MISSEDPHONE_CALLTO_OWNER} 218 a lost-phone
 * call to the owner.
 */
public final class CallTypeChecker {

    private static final int KIND_INCOMING = 1;
    private static final int KIND_OUTGOING = 2;
    private static final int KIND_MISSED = 3;
    private static final int KIND_REJECTED = 5;
    private static final int KIND_AUTO_REJECTED = 74;
    private static final int KIND_SMS_RECEIVED = 11;
    private static final int KIND_SMS_SENT = 12;
    private static final int KIND_MMS_RECEIVED = 13;
    private static final int KIND_MMS_SENT = 14;
    private static final int KIND_CBS_RECEIVED = 15;
    private static final int KIND_MISSED_PHONE_TO_OWNER = 18;
    private static final int KIND_MISSED_PHONE_FROM_CENTER = 19;

    private static final int SERVICE_MISSED_PHONE = 2;
    private static final int SERVICE_VT = 16;
    private static final int SERVICE_CALL_ME_FREE = 17;
    private static final int SERVICE_MESSAGE_CALL = 20;
    private static final int SERVICE_VT_MESSAGE_CALL = 21;
    private static final int SERVICE_VOLTE = 65;

    private CallTypeChecker() {
    }

    /**
     * Remainder by 100: 6574 % 100 = 74 and 218 % 100 = 18. A code below 100 is its own kind.
     */
    private static int kind(int callType) {
        return callType % 100;
    }

    /**
     * Integer division drops the kind: 6574 / 100 = 65, 218 / 100 = 2, and any code below 100
     * gives service 0.
     */
    private static int service(int callType) {
        return callType / 100;
    }

    public static boolean isSmsType(int callType) {
        // Tests the kind only, so 11, 2011 and 6512 all count as SMS.
        return kind(callType) == KIND_SMS_RECEIVED || kind(callType) == KIND_SMS_SENT;
    }

    public static boolean isMmsType(int callType) {
        return kind(callType) == KIND_MMS_RECEIVED || kind(callType) == KIND_MMS_SENT;
    }

    /** A received message: SMS, MMS or cell broadcast. */
    public static boolean isMsgRecvType(int callType) {
        int kind = kind(callType);
        return kind == KIND_SMS_RECEIVED || kind == KIND_MMS_RECEIVED || kind == KIND_CBS_RECEIVED;
    }

    public static boolean isCbsMsgRecvType(int callType) {
        return kind(callType) == KIND_CBS_RECEIVED;
    }

    /** A call of the lost-phone service, to the owner or from the centre. */
    public static boolean isMissedPhoneType(int callType) {
        int kind = kind(callType);
        // Both parts must match: 218 passes, but 18 (service 0) and 6518 (service 65) fail.
        return service(callType) == SERVICE_MISSED_PHONE
                && (kind == KIND_MISSED_PHONE_TO_OWNER || kind == KIND_MISSED_PHONE_FROM_CENTER);
    }

    public static boolean isMissedType(int callType) {
        return kind(callType) == KIND_MISSED;
    }

    public static boolean isRejectType(int callType) {
        return kind(callType) == KIND_REJECTED;
    }

    public static boolean isAutoRejectType(int callType) {
        // Kind 74 is separate from kind 5, so 6574 is an auto-reject and not a reject;
        // isRejectType(6574) is false.
        return kind(callType) == KIND_AUTO_REJECTED;
    }

    public static boolean isCallIncomingType(int callType) {
        // Any service with kind 1 counts, so 1601, a video call, is incoming, and so is 6501.
        return kind(callType) == KIND_INCOMING;
    }

    public static boolean isCallOutgoingType(int callType) {
        return kind(callType) == KIND_OUTGOING;
    }

    public static boolean isMessageCallType(int callType) {
        // Only service 20. Video message calls (service 21) are reported by isVTMessageCallType
        // instead.
        return service(callType) == SERVICE_MESSAGE_CALL;
    }

    public static boolean isVTMessageCallType(int callType) {
        return service(callType) == SERVICE_VT_MESSAGE_CALL;
    }

    public static boolean isCallMeFreeCallType(int callType) {
        return service(callType) == SERVICE_CALL_ME_FREE;
    }

    public static boolean isVolteType(int callType) {
        return service(callType) == SERVICE_VOLTE;
    }

    public static boolean isVtType(int callType) {
        // Covers both the plain video service 16 and the video message call service 21. So 2102 is
        // video, and it is also a VT message call, but not a message call.
        return service(callType) == SERVICE_VT || service(callType) == SERVICE_VT_MESSAGE_CALL;
    }
}
