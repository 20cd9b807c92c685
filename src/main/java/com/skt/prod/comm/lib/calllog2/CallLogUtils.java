/*
 * Selects vendor specific call log behaviour from one manufacturer code read when the class loads:
 * the content URI, which parser turns a type string into a log type flag, which columns hold CNAP,
 * CDNIP and linked message data, extra selection SQL and SIM account identifiers. Unknown codes
 * fall back to platform defaults. The URI and three message column indexes are cached in static
 * fields, so the index cache must be cleared with resetMessageColumnIndexes before reading a
 * cursor with another column layout.
 */
package com.skt.prod.comm.lib.calllog2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.skt.prod.comm.lib.calllog.DeviceInfo;

public final class CallLogUtils {

    // manufacturer code as reported by DeviceInfo; selects the vendor specific call log layout
    protected static int manufacturerId = DeviceInfo.getInstance().getManufacturerID();

    /**
     * Resolved on the first getCallLogUri call and never recomputed, so a vendor URI found
     * unreadable then stays replaced by the platform URI.
     */
    private static Uri callLogUri = null;
    public static synchronized Uri getCallLogUri(Context context) {
        if (callLogUri == null) {
            switch (manufacturerId) {
            case 8192:
                callLogUri = Uri.parse("content://logs/call");
                if (!isUriReadable(context, callLogUri)) callLogUri = CallLog.Calls.CONTENT_URI;
                break;
            default:
                callLogUri = CallLog.Calls.CONTENT_URI;
                break;
            }
        }
        return callLogUri;
    }

    private static boolean isUriReadable(Context context, Uri uri) {
        Cursor c = null;
        try {
            // The _id = 0 selection keeps the probe cheap; only whether the provider answers
            // matters, and an exception or a null cursor both count as unreadable.
            c = context.getContentResolver().query(uri, null, "_id = 0", null, null);
        } catch (Exception ignored) {
            return false;
        } finally {
            if (c != null) c.close();
        }
        // The cursor was already closed in finally; only its non-null reference is tested here.
        return c != null;
    }

    /**
     * Delegates by manufacturer code to the matching parser; emptyString is passed on only to
     * ExtendedCallTypeParser, where a value longer than six characters starting with *** adds
     * 0x8000.
     */
    public static int parseCallLogType(String aCallTypeStr, String emptyString, Cursor cursor) {
        int parsedLogType = 0;
        switch (manufacturerId) {
            case 8192:
                parsedLogType = CallLogParser.parseCallLogType(aCallTypeStr, cursor);
                break;
            case 12288:
                parsedLogType = CallTypeMapper.parseCallLogType(aCallTypeStr, cursor);
                break;
            case 16384:
                parsedLogType = ExtendedCallTypeParser.parseCallLogType(aCallTypeStr, emptyString, cursor);
                break;
            case 20480:
                parsedLogType = BasicCallTypeParser.parseCallLogType(aCallTypeStr, cursor);
                break;
            case 24576:
                parsedLogType = ExtendedCodeCallTypeParser.parseCallLogType(aCallTypeStr, cursor);
                break;
            case 28672:
                parsedLogType = SimCallLogParser.parseCallLogType(aCallTypeStr, cursor);
                break;
            // Fallback for other codes: CallLog.Calls types 1 and 2 pass through, 3 becomes 19
            // (0x13), any other number 96 (0x60), and a non-numeric or null string leaves 0.
            default:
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
                        default:
                            parsedLogType = 96;
                            break;
                    }
                } catch (Exception ignored) {}
                break;
        }

        return parsedLogType;
    }

    /**
     * Returns a fragment starting with " and ", meant to be appended to an existing WHERE clause;
     * for every code except 16384 it is empty, so appending changes nothing.
     */
    public static String makeMessageQuery() {
        String newSelect = "";
        switch (manufacturerId) {
            case 16384:
                newSelect += " and x_extra_boxtype != 110 and x_extra_boxtype != 101";
                break;
            default:
                break;
        }

        return newSelect;
    }

    /**
     * Returns null when the manufacturer has no CNAP column, so callers must check before using
     * it; 24576 uses the same name as ExtendedCodeCallTypeParser.CACHED_CNAP.
     */
    public static String getCnapColumnName() {
        String cnapColumnName = null;

        switch(manufacturerId) {
            case 8192:
                cnapColumnName = "cnap_name";
                break;
            case 24576:
                cnapColumnName = "letteringname";
                break;
            case 16384:
                cnapColumnName = "cnap";
                break;
            case 28672:
                cnapColumnName = "cnap_name";
                break;
            case 12288:
                cnapColumnName = "cnapname";
                break;
            default:
                break;
        }

        return cnapColumnName;
    }

    /**
     * Null again means no column; code 24576 has a CNAP column but none here. The 16384 name
     * equals ExtendedCallTypeParser.CACHED_CDNIP and the 12288 one CallLogConstants.CACHED_CDNIP.
     */
    public static String getCdnipColumnName() {
        String cdnipColumnName = null;

        switch(manufacturerId) {
            case 8192:
                cdnipColumnName = "cdnip_number";
                break;
            case 16384:
                cdnipColumnName = "line_number";
                break;
            case 28672:
                cdnipColumnName = "plus_number";
                break;
            case 12288:
                cdnipColumnName = "cdnipnumber";
                break;
            default:
                break;
        }

        return cdnipColumnName;
    }

    /**
     * Column index cached across calls and cursors until resetMessageColumnIndexes;
     * Integer.MAX_VALUE means not resolved, -1 means the column is absent.
     */
    private static int messageIdIndex = Integer.MAX_VALUE;
    /**
     * Assumes the cursor has the column layout of the first one since the last
     * resetMessageColumnIndexes.
     */
    public static long parseCallLogMessageId(Cursor cursor) {
        long messageId = 0;
        // Codes without a case keep Integer.MAX_VALUE, so they repeat this switch on every call
        // and return 0; a missing column is cached as -1 from getColumnIndex.
        if (messageIdIndex == Integer.MAX_VALUE) {
            try {
                switch(manufacturerId) {
                    case 8192:
                        messageIdIndex = cursor.getColumnIndex("messageid");
                        break;
                    case 16384:
                        messageIdIndex = cursor.getColumnIndex("msgid");
                        break;
                    case 28672:
                        messageIdIndex = cursor.getColumnIndex("msg_id");
                        break;
                    case 12288:
                        messageIdIndex = cursor.getColumnIndex(CallLogConstants.CALL_LOG_MESSAGE_ID);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) { return messageId; }
        }
        // Both checks are needed: -1 means absent and MAX_VALUE unresolved, and either leaves the
        // default 0.
        if (messageIdIndex >= 0 && messageIdIndex != Integer.MAX_VALUE) {
            try {
                // The stored id is made non-negative, so -42 and 42 both give 42; a read failure
                // keeps 0.
                messageId = Math.abs( cursor.getLong(messageIdIndex) );
            } catch (Exception e) {}
        }

        return messageId;
    }

    /**
     * Forgets the cached message column indexes, so the next cursor resolves them again. Called
     * when the cursor's column layout changes.
     */
    public static void resetMessageColumnIndexes() {
        messageIdIndex = Integer.MAX_VALUE;
        messageDateIndex = Integer.MAX_VALUE;
        messageTextIndex = Integer.MAX_VALUE;
    }

    private static int messageDateIndex = Integer.MAX_VALUE;
    /**
     * Returns -1 when there is no date column or a read fails. Codes 8192 and 28672 set the index
     * straight back to the sentinel, so they never read a date.
     */
    public static long parseCallLogMessageDate(Cursor cursor, String callTypeStr) {
        long messageDate = -1;
        if (messageDateIndex == Integer.MAX_VALUE) {
            try {
                switch(manufacturerId) {
                    case 8192:
                        messageDateIndex = Integer.MAX_VALUE;
                        break;
                    case 16384:
                        messageDateIndex = cursor.getColumnIndex("date");
                        break;
                    case 28672:
                        messageDateIndex = Integer.MAX_VALUE;
                        break;
                    case 12288:
                        messageDateIndex = cursor.getColumnIndex(CallLogConstants.CALL_LOG_MESSAGE_DATE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) { return messageDate; }
        }
        if (messageDateIndex >= 0 && messageDateIndex != Integer.MAX_VALUE) {
            try {
                messageDate = cursor.getLong(messageDateIndex);
                // Only for code 12288 and a call type that is not an SMS type, the value is
                // multiplied by 1000, so 1234 becomes 1234000. A non-numeric type string throws
                // here and turns the result into -1 even though the date was read.
                if ((manufacturerId == 12288) && !CallTypeChecker.isSmsType(Integer.parseInt(callTypeStr))) {
                    messageDate = messageDate * 1000L;
                }
            } catch (Exception e) { messageDate = -1; }
        }
        return messageDate;
    }

    private static int messageTextIndex = Integer.MAX_VALUE;
    public static String parseCallLogMessageText(Cursor cursor) {
        String text = null;
        if (messageTextIndex == Integer.MAX_VALUE) {
            try {
                switch(manufacturerId) {
                    case 8192:
                        messageTextIndex = cursor.getColumnIndex("m_content");
                        break;
                    case 16384:
                        // Codes 16384 and 28672 have no text column, so the index returns to the
                        // sentinel and every call returns null for them.
                        messageTextIndex = Integer.MAX_VALUE;
                        break;
                    case 28672:
                        messageTextIndex = Integer.MAX_VALUE;
                        break;
                    case 12288:
                        messageTextIndex = cursor.getColumnIndex(CallLogConstants.CALL_LOG_MESSAGE_TEXT);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) { return text; }
        }
        if (messageTextIndex >= 0 && messageTextIndex != Integer.MAX_VALUE) {
            try {
                text = cursor.getString(messageTextIndex);
            } catch (Exception e) {}
        }

        return text;
    }

    /**
     * The type column is renamed only for code 12288 on SDK 24 and above.
     */
    public static String getCallLogTypeColumnName() {
        String typeColumnName = "type";
        switch(manufacturerId) {
            case 12288:
                if (DeviceInfo.SDK_VERSION >= 24) {
                    typeColumnName = "lg_type";
                }
                break;
            default:
                break;
        }
        return typeColumnName;
    }

    /**
     * Unlike the CNAP and CDNIP getters, unknown codes give an empty string rather than null; the
     * names match those parseCallLogMessageId looks up.
     */
    public static String getMessageIdColumnName() {
        String columnName = "";
        switch (manufacturerId) {
        case 8192:
            columnName = "messageid";
            break;
        case 16384:
            columnName = "msgid";
            break;
        case 28672:
            columnName = "msg_id";
            break;
        case 12288:
            columnName = "msg_link_id";
            break;
        default:
            break;
        }
        return columnName;
    }

    /**
     * Only codes 8192 and 12288 have a text column, matching parseCallLogMessageText.
     */
    public static String getMessageTextColumnName() {
        String columnName = "";
        switch (manufacturerId) {
        case 8192:
            columnName = "m_content";
            break;
        case 12288:
            columnName = "msg_link_text";
            break;
        default:
            break;
        }
        return columnName;
    }

    /**
     * A standalone condition, unlike makeMessageQuery's fragment, excluding listed codes in a
     * vendor column; for 16384, type_ex 1 is the value ExtendedCallTypeParser treats as a message
     * entry. Empty for unknown codes.
     */
    public static String getCallLogOnlyQuerySelectionSql() {
        final String EMPTY_STRING = "";

        String select = EMPTY_STRING;

        if (manufacturerId == 28672) {
            select = "simtype NOT IN (-5)";
        } else if (manufacturerId == 12288) {
            select = "type NOT IN (811, 812, 813, 814, 815, 816, 817, 818, 819, 820, 821, 822, 823, 1222, 1223)";
        } else if (manufacturerId == 16384) {
            select = "type_ex NOT IN (1)";
        } else if (manufacturerId == 8192) {
            select = "logtype NOT IN (200, 300)";
        }

        return select;
    }

    /**
     * Codes without a case keep USIM, the same value 16384 and 12288 set explicitly.
     */
    public static String getUSIMAccountName() {
    	String accountName = "USIM";

    	switch (manufacturerId) {
    	case 8192:
    		accountName = "primary.sim.account_name";
    		break;
    	case 16384:
    		accountName = "USIM";
    		break;
    	case 28672:
    		accountName = "SIM0";
    		break;
    	case 12288:
    		accountName = "USIM";
    		break;
    	}

    	return accountName;
    }

    public static String getUSIMAccountType() {
    	String accountType = "com.android.contacts.sim";

    	switch (manufacturerId) {
    	case 8192:
    		accountType = "vnd.sec.contact.sim";
    		break;
    	case 16384:
    		accountType = "com.android.contacts.sim";
    		break;
    	case 28672:
    		accountType = "SIM Account";
    		break;
    	case 12288:
    		accountType = "com.android.contacts.sim";
    		break;
    	}

    	return accountType;
    }

    /**
     * Returns 15 for code 8192 and 5 for every other code.
     */
    public static int getBatteryCutOff() {
    	int batCutOff = 5;

    	switch (manufacturerId) {
    	case 8192:
    		batCutOff = 15;
    		break;
    	}

    	return batCutOff;
    }

    /**
     * Codes 8192 and 12288 decide by device name through their parser classes; every other code
     * enables the message log.
     */
    public static boolean enableMessageLog() {
        switch (manufacturerId) {
        case 8192:
            return CallLogParser.enableMessageLog(DeviceInfo.DEVICE_NAME);
        case 12288:
            return CallTypeMapper.enableMessageLog(DeviceInfo.DEVICE_NAME);
        default:
            return true;
        }
    }
}
