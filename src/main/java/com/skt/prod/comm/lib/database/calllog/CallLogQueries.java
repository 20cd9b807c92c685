/*
 * Runs content-provider queries, updates and deletes against the device call log (at the URI from
 * CallLogUtils.getCallLogUri) and the SMS inbox at SMS_URI. Call-log selections start from
 * CallLogSqlUtils' OEM selection or from a date or id filter. appendCallLogOnlySelection then adds
 * the call-log-only clause, and the "valid" queries add a duration filter so that only connected
 * calls match. On the SMS side, inbox messages since a date are listed, a body starting with one
 * of the prefix constants is turned into a CallLogEntry, and request messages can be marked read.
 * Methods returning a Cursor leave closing it to the caller; the others close any cursor they
 * open.
 */
package com.skt.prod.comm.lib.database.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.CallLog.Calls;
import android.util.Pair;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.database.model.CallLogEntry;
import com.skt.prod.comm.lib.database.model.GroupCallRoom;
import com.skt.prod.comm.lib.database.model.CallLogEntry2;
import com.skt.prod.comm.lib.utils.CallLogSqlUtils;
import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.comm.lib.calllog2.CallLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Static-only helper; the one mutable field is never read by the methods shown, so calls share no
 * state.
 */
public final class CallLogQueries {

    private static String pendingText = "";
    /**
     * Column names of the SMS provider table. The inbox type is compared against the type column
     * as the quoted literal '1', not as a bound argument.
     */
    public static final String SMS_URI = "content://sms";
    public static final String SMS_COLUMN_ID = BaseColumns._ID;
    public static final String SMS_COLUMN_PHONE_NUMBER = "address";
    public static final String SMS_COLUMN_MESSAGE_BODY = "body";
    public static final String SMS_COLUMN_READ_FLAG = "read";
    public static final String SMS_COLUMN_MESSAGE_TYPE = "type";
    public static final String SMS_COLUMN_DATE = "date";
    public static final String SMS_COLUMN_MESSAGE_TYPE_INBOX = "1";
    /**
     * Body prefixes tested with startsWith in getParsingCallLogFromCursor. START_1 and START_2
     * hold the same escaped text, with and without a leading bracket, so both forms of the body
     * are accepted.
     */
    public static final String PREFIX_PARSING_SMS_CALL_REQUEST_START = "[" + "\uD1B5\uD654\uC694\uCCAD";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_START_1 = "[" + "\uCF5C\uD0A4\uD37C";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_START_2 = "\uCF5C\uD0A4\uD37C";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_START_ROAMING = "[T" + "\uB85C\uBC0D \uCF5C\uD0A4\uD37C";
    /**
     * These markers are tested with contains anywhere in the body. VIDEO selects the entry type,
     * and the others select the numeric description code.
     */
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_VIDEO = "\uC601\uC0C1";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_DURING_CALL = "\uD1B5\uD654\uC911";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_CONNECTIONG_CALL = "\uD1B5\uD654\uC5F0\uACB0\uC911";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_POWER_OFF = "\uC804\uC6D0\uAEBC\uC9D0";
    public static final String PREFIX_PARSING_SMS_CALL_KEEPER_POWER_OFF_ENG = "Power-Off";

    /**
     * Each string from CommonUtils.getInQueryParameter(ids, 900) is appended straight after _ID,
     * so it carries its own operator and value list. Each string becomes one delete, and the
     * returned total is the sum of the rows removed by every delete.
     */
    public static int deleteCallLog(final Context context, final List<Long> ids) {
        final ContentResolver contentResolver = context.getContentResolver();

        int deletedCount = 0;

        final Uri contactDeleteUri = CallLogUtils.getCallLogUri(context);

        for (String inPart : CommonUtils.getInQueryParameter(ids, 900)) {
            // use the _id's to delete the call_log rows
            final String contactDeleteSelection = BaseColumns._ID + inPart;
            deletedCount += contentResolver.delete(contactDeleteUri, contactDeleteSelection, null);
        }

        return deletedCount;
    }

    /**
     * Same chunked delete as deleteCallLog, but it matches on the message-id column named by
     * CallLogUtils. The name is used unchecked, unlike in deleteMessageMappingInfoFromCallLog.
     */
    public static int deleteMessageLog(final Context context, final List<Long> ids) {
        final ContentResolver contentResolver = context.getContentResolver();

        int deletedCount = 0;

        final Uri contactDeleteUri = CallLogUtils.getCallLogUri(context);

        String msgIdColumnName = CallLogUtils.getMessageIdColumnName();

        for (String inPart : CommonUtils.getInQueryParameter(ids, 900)) {
            // use the message id's to delete the call_log rows
            try {
                final String contactDeleteSelection = msgIdColumnName + inPart;
                // Each chunk's exception is swallowed, so a failing chunk adds 0 and the remaining
                // chunks still run.
                deletedCount += contentResolver.delete(contactDeleteUri, contactDeleteSelection, null);
            } catch (Exception e) {
            }
        }

        return deletedCount;
    }

    /**
     * Unlinks a message from its call-log rows instead of deleting them. The message-id column is
     * reset to 0, the text column is blanked, and the count of updated rows is returned.
     */
    public static int deleteMessageMappingInfoFromCallLog(final Context context, Long messageId) {
        final String msgIdColumnName = CallLogUtils.getMessageIdColumnName();
        final String msgTextColumnName = CallLogUtils.getMessageTextColumnName();

        // Without a message-id column there is nothing to match on, so the provider is left
        // untouched and 0 is returned.
        if (TextUtils2.isEmpty(msgIdColumnName)) {
            return 0;
        }

        final Uri contactDeleteUri = CallLogUtils.getCallLogUri(context);
        final ContentValues cv = new ContentValues();
        cv.put(msgIdColumnName, 0);

        // The text column is optional, so it is only cleared when CallLogUtils names one.
        if (!TextUtils2.isEmpty(msgTextColumnName)) {
            cv.put(msgTextColumnName, "");
        }

        return context.getContentResolver().update(contactDeleteUri, cv, msgIdColumnName + " = " + messageId, null);
    }

    /**
     * Rows come newest first. The _ID tiebreak keeps the order fixed among calls with the same
     * timestamp. When includeHiddenCall is true the call-log-only clause is skipped, so every row
     * passing the OEM selection is returned.
     */
    public static Cursor getCallLogListCursor(Context context, ArrayList<String> ignoreCallList, boolean includeHiddenCall) {
        Cursor resCursor = null;

        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(CallLogSqlUtils.getOEMCallLogQuerySelectionSql(ignoreCallList));
            if (!includeHiddenCall) {
                appendCallLogOnlySelection(sb);
            }

            final Uri queryUri = CallLogUtils.getCallLogUri(context);

            resCursor = context.getContentResolver().query(
                    queryUri,
                    null,
                    sb.toString(),
                    null,
                    Calls.DATE + " DESC, " + BaseColumns._ID + " DESC");

        } catch (final Exception e) {
            throw e;
        }
        return resCursor;
    }

    /**
     * Returns null without querying when gcmCallRooms is null or empty, or when the helper yields
     * no where clause. Callers must therefore null-check before reading.
     */
    public static Cursor getGroupCallLogListCursor(Context context, ArrayList<GroupCallRoom> gcmCallRooms) {
        Cursor resCursor = null;

        try {
            String whereClause = null;
            if (gcmCallRooms != null && gcmCallRooms.size() > 0) {
                whereClause = CallLogSqlUtils.getOEMCallLogQuerySelectionSqlForGroupCall(gcmCallRooms);
            }

            if (whereClause != null) {
                final Uri queryUri = CallLogUtils.getCallLogUri(context);

                resCursor = context.getContentResolver().query(
                        queryUri,
                        null,
                        whereClause,
                        null,
                        Calls.DATE + " DESC, " + BaseColumns._ID + " DESC");
            }

        } catch (final Exception e) {
            throw e;
        }
        return resCursor;
    }

    /**
     * Clears the new flag (and, on ICE_CREAM_SANDWICH or later, also sets IS_READ) for one number,
     * or for every number when phoneNo is empty.
     */
    public static void clearNewMark(Context context, String phoneNo) {
        final ContentValues cv = new ContentValues();
        cv.put("new", 0);

        final Uri removeUri = CallLogUtils.getCallLogUri(context);

        // IS_READ is only written and tested on ICE_CREAM_SANDWICH and later, so older devices
        // touch only the new column.
        if (DeviceInfo.SDK_VERSION >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            cv.put(Calls.IS_READ, 1);

            if (TextUtils2.isEmpty(phoneNo)) {
                // Only this all-numbers branch swallows provider errors. The per-number update and
                // the pre-ICE_CREAM_SANDWICH updates let them propagate.
                try {
                    // The where clause skips rows already in the target state, so unchanged rows
                    // are not rewritten.
                    context.getContentResolver().update(removeUri, cv, Calls.IS_READ + " != 1 OR " + Calls.NEW + " != 0", null);
                } catch (IllegalArgumentException e) {
                } catch (SQLiteException e) {
                } catch (SecurityException e) {
                }
            } else {
                context.getContentResolver().update(removeUri, cv, "( " + Calls.IS_READ + " != 1 OR " + Calls.NEW + " != 0 ) AND " + Calls.NUMBER + " = ?", new String[]{phoneNo});
            }
        } else {
            if (TextUtils2.isEmpty(phoneNo)) {
                context.getContentResolver().update(removeUri, cv, Calls.NEW + " != 0", null);
            } else {
                context.getContentResolver().update(removeUri, cv, Calls.NEW + " != 0 AND " + Calls.NUMBER + " = ?", new String[]{phoneNo});
            }
        }
    }

    /**
     * Returns the newest DATE and the highest _ID as two separate LIMIT 1 queries, so the two
     * values can come from different rows. For rows (id 5, date 200) and (id 7, date 100) the
     * result is (200, 7).
     */
    public static Pair<Long, Long> getLastCallLogDateId(Context context, boolean includeHiddenCall) {

        long lastDate = 0;
        long lastId = 0;
        Cursor cursor = null;

        try {
            final Uri queryUri = CallLogUtils.getCallLogUri(context);

            final StringBuilder sb = new StringBuilder();
            sb.append(CallLogSqlUtils.getOEMCallLogQuerySelectionSql(null));
            if (!includeHiddenCall) {
                appendCallLogOnlySelection(sb);
            }

            cursor = context.getContentResolver().query(
                    queryUri,
                    new String[]{Calls.DATE},
                    sb.toString(),
                    null,
                    Calls.DATE + " DESC LIMIT 1");

            // The first cursor is closed and nulled before the variable is reused, so it is not
            // leaked and the finally block does not close it twice.
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    lastDate = cursor.getLong(0);
                }
                cursor.close();
                cursor = null;
            }

            cursor = context.getContentResolver().query(
                    queryUri,
                    new String[]{Calls._ID},
                    sb.toString(),
                    null,
                    Calls._ID + " DESC LIMIT 1");

            if (cursor != null && cursor.moveToNext()) {
                lastId = cursor.getLong(0);
            }

        } catch (final Exception e) {
        } catch (final Error e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new Pair<Long, Long>(lastDate, lastId);
    }

    /**
     * A topNum of 0 means no LIMIT is added.
     */
    public static Cursor getValidCallLogListCursor(Context context, ArrayList<String> ignoreCallList) {
        return getValidCallLogListCursor(context, ignoreCallList, 0);
    }

    /**
     * Like getCallLogListCursor with hidden calls excluded, but it also requires a connected call.
     * For manufacturer ID 12288 a row also qualifies through duration_video, otherwise DURATION
     * alone must be at least 1.
     */
    public static Cursor getValidCallLogListCursor(Context context, ArrayList<String> ignoreCallList, int topNum) {

        Cursor resCursor = null;

        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(CallLogSqlUtils.getOEMCallLogQuerySelectionSql(ignoreCallList));
            appendCallLogOnlySelection(sb);

            if (DeviceInfo.getInstance().getManufacturerID() == 12288) {
                sb.append(" AND ( ");
                sb.append(Calls.DURATION).append(" >= 1");
                sb.append(" OR ");
                sb.append("duration_video >= 1 )");
            } else {
                sb.append(" AND ");
                sb.append(Calls.DURATION).append(" >= 1");
            }

            String sortOrder = Calls.DATE + " DESC, " + BaseColumns._ID + " DESC";
            // The limit rides on the sort order. For example, topNum 3 gives "date DESC, _id DESC
            // LIMIT 3".
            if (topNum > 0) {
                sortOrder += " LIMIT " + topNum;
            }

            final Uri queryUri = CallLogUtils.getCallLogUri(context);

            resCursor = context.getContentResolver().query(
                    queryUri,
                    null,
                    sb.toString(),
                    null,
                    sortOrder);

        } catch (final Exception e) {
            throw e;
        }
        return resCursor;
    }

    /**
     * Returns the newest connected call whose DATE is strictly before time, or null when none
     * exists. No OEM selection is applied, so the date filter is the builder's first clause and
     * the call-only clause joins it with AND.
     */
    public static CallLogEntry2 getValidCallLogCreatedBefore(Context context, long time) {
        Cursor cursor = null;
        CallLogEntry2 entry = null;
        try {
            StringBuilder builder = new StringBuilder();
            String[] selectionArgs = {Long.toString(time)};
            builder.append(Calls.DATE + " < ?");
            appendCallLogOnlySelection(builder);

            if (DeviceInfo.getInstance().getManufacturerID() == 12288) {
                builder.append(" AND ( ");
                builder.append(Calls.DURATION).append(" >= 1");
                builder.append(" OR ");
                builder.append("duration_video >= 1 )");
            } else {
                builder.append(" AND ");
                builder.append(Calls.DURATION).append(" >= 1");
            }

            cursor = context.getContentResolver().query(
                    CallLogUtils.getCallLogUri(context),
                    null,
                    builder.toString(),
                    selectionArgs,
                    Calls.DATE + " DESC LIMIT 1");
            if (cursor.moveToFirst()) {
                entry = new CallLogEntry2();
                entry.fillFromCursor(cursor);
            }
            return entry;
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Collects connected calls that started before time and may still have been in progress then,
     * walking them in descending _ID order. Returns an empty list when none qualify, and null only
     * if the provider returns no cursor.
     */
    public static ArrayList<CallLogEntry2> getValidCallLogsIncludeThatTime(Context context, long time, long durationTimeMarginSafe) {
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            String[] selectionArgs = {Long.toString(time)};
            builder.append(Calls.DATE + " < ?");
            appendCallLogOnlySelection(builder);

            if (DeviceInfo.getInstance().getManufacturerID() == 12288) {
                builder.append(" AND ( ");
                builder.append(Calls.DURATION).append(" >= 1");
                builder.append(" OR ");
                builder.append("duration_video >= 1 )");
            } else {
                builder.append(" AND ");
                builder.append(Calls.DURATION).append(" >= 1");
            }

            cursor = context.getContentResolver().query(
                    CallLogUtils.getCallLogUri(context),
                    null,
                    builder.toString(),
                    selectionArgs,
                    BaseColumns._ID + " DESC");
            if (cursor != null) {
                ArrayList<CallLogEntry2> logs = new ArrayList<CallLogEntry2>();
                CallLogEntry2 entry = null;
                while (cursor.moveToNext()) {
                    entry = new CallLogEntry2();
                    entry.fillFromCursor(cursor);

                    // stop at the first call that had already ended at the given time
                    if (time >= entry.getDate() + TimeUnit.SECONDS.toMillis(entry.getDuration()) + durationTimeMarginSafe) {
                        break;
                    }

                    logs.add(entry);
                }
                return logs;
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Follows a chain of overlapping calls back in time. It takes the first call from
     * getValidCallLogsIncludeThatTime still running at the entry's start, then repeats from that
     * call's start. It returns the last call found, or null when nothing overlaps the entry.
     */
    public static CallLogEntry2 getEarliestOverlappingCallLogs(Context context, CallLogEntry2 entry) {
        if (entry == null) {
            return null;
        }

        try {
            long time = entry.getDate();
            // The filter is DATE strictly less than time, so each recursive step starts from an
            // earlier date, and the entry itself is never returned.
            ArrayList<CallLogEntry2> callLogs = getValidCallLogsIncludeThatTime(context, time, 0);
            if (callLogs == null || callLogs.size() == 0) {
                return null;
            }

            CallLogEntry2 earliestCallLog = getEarliestOverlappingCallLogs(context, callLogs.get(0));
            return earliestCallLog != null ? earliestCallLog : callLogs.get(0);
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Looks up one row by _ID with the id bound as an argument. Returns null when no row matches.
     */
    public static CallLogEntry2 getCallLogById(Context context, long id) {
        Cursor cursor = null;
        CallLogEntry2 entry = null;

        try {
            String[] selectionArgs = {Long.toString(id)};

            StringBuilder builder = new StringBuilder();
            builder.append(BaseColumns._ID + " = ? ");

            cursor = context.getContentResolver().query(
                    CallLogUtils.getCallLogUri(context),
                    null,
                    builder.toString(),
                    selectionArgs,
                    null);
            if (cursor.moveToFirst()) {
                entry = new CallLogEntry2();
                entry.fillFromCursor(cursor);
            }
            return entry;
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Adds the provider's call-log-only clause. AND is written only when the builder already holds
     * a clause, so the selection never starts with AND. An empty clause from CallLogUtils leaves
     * the builder unchanged.
     */
    private static void appendCallLogOnlySelection(StringBuilder builder) {
        String opSelection = CallLogUtils.getCallLogOnlyQuerySelectionSql();
        if (!TextUtils2.isEmpty(opSelection)) {
            if (builder.length() == 0) {
                builder.append(opSelection);
            } else {
                builder.append(" AND ").append(opSelection);
            }
        }
    }

    /**
     * Lists every _ID in the call log with no filter. The result is empty when the provider
     * returns no cursor, and null when the query throws.
     */
    public static ArrayList<Long> getCallIdList(Context context) {
        Cursor cursor = null;
        ArrayList<Long> idList = new ArrayList<Long>();
        try {

            String[] projection = {
                    Calls._ID,
            };

            final Uri queryUri = CallLogUtils.getCallLogUri(context);
            cursor = context.getContentResolver().query(
                    queryUri,
                    projection,
                    null,
                    null,
                    null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int index = cursor.getColumnIndex(Calls._ID);
                    Long id = cursor.getLong(index);
                    idList.add(id);
                }
            }

            return idList;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Inbox messages dated at or after fromDate, oldest first, so callers see them in arrival
     * order. Both values are inlined as quoted literals.
     */
    public static Cursor getReceiveSMSMessageListCursor(Context context, long fromDate) {
        Cursor resCursor = null;

        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(SMS_COLUMN_DATE + " >= '" + String.valueOf(fromDate) + "'");
            sb.append(" AND ");
            sb.append("type" + " = '" + String.valueOf(SMS_COLUMN_MESSAGE_TYPE_INBOX) + "'");

            final Uri queryUri = Uri.parse(SMS_URI);

            resCursor = context.getContentResolver().query(
                    queryUri,
                    null,
                    sb.toString(),
                    null,
                    SMS_COLUMN_DATE + " ASC, " + SMS_COLUMN_ID + " ASC");

        } catch (final Exception e) {
            throw e;
        }
        return resCursor;
    }

    /**
     * Expects the cursor to sit on a row that has read and _id columns. The update is only issued
     * when the row is unread. The type condition limits it to inbox messages, and any failure is
     * ignored.
     */
    public static void setReadMarkToSMSCursor(Context context, Cursor cursor) {
        try {
            final int isReadIndex = cursor.getColumnIndex(SMS_COLUMN_READ_FLAG);
            final int isRead = cursor.getInt(isReadIndex);

            if (isRead == 0) {
                final int idColIndex = cursor.getColumnIndex(SMS_COLUMN_ID);
                final String msgId = cursor.getString(idColIndex);

                final ContentValues cv = new ContentValues();
                cv.put(SMS_COLUMN_READ_FLAG, true);

                context.getContentResolver().update(
                        Uri.parse(SMS_URI),
                        cv,
                        SMS_COLUMN_ID + "=" + msgId
                                + " AND " + SMS_COLUMN_MESSAGE_TYPE
                                + " = '" + String.valueOf(SMS_COLUMN_MESSAGE_TYPE_INBOX) + "'",
                        null);
            }
        } catch (final Exception e) {
            return;
        }
    }

    /**
     * Turns the SMS row under the cursor into a CallLogEntry when its body starts with a keeper or
     * request prefix. Otherwise, or on any exception, it returns null.
     */
    public static CallLogEntry getParsingCallLogFromCursor(Context context, Cursor cursor, boolean useSmsTimeForSafe, boolean setReadMarkSMS) {
        boolean isSetRead = false;
        CallLogEntry resCallLogs = null;

        try {
            final int msgIndex = cursor.getColumnIndex(SMS_COLUMN_MESSAGE_BODY);
            final String msg = cursor.getString(msgIndex);

            // The three keeper prefixes are tested before the request prefix, so a body matching
            // both kinds is treated as a keeper message.
            if (!TextUtils2.isEmpty(msg)
                    && (msg.startsWith(PREFIX_PARSING_SMS_CALL_KEEPER_START_1)
                    || msg.startsWith(PREFIX_PARSING_SMS_CALL_KEEPER_START_2)
                    || msg.startsWith(PREFIX_PARSING_SMS_CALL_KEEPER_START_ROAMING))) {

                //[CallKeeper]
                final CallLogEntry callLogItem = new CallLogEntry();

                if (msg.contains(PREFIX_PARSING_SMS_CALL_KEEPER_VIDEO)) {
                    callLogItem.setType("call_keeper_video");
                } else {
                    callLogItem.setType("call_keeper");
                }

                final int addIndex = cursor.getColumnIndex(SMS_COLUMN_PHONE_NUMBER);
                final String addr = cursor.getString(addIndex);
                callLogItem.setPhoneNumber(addr);

                /*
				 VIDEO_SMS_FLAG_SHUTTINGDOWN   = 1
				 VIDEO_SMS_FLAG_DURING_CALL    = 2
				 VIDEO_SMS_FLAG_CONNECTIONG_CALL = 3
				 VIDEO_SMS_FLAG_NORMAL_CALL      = 4
				 */
                if (msg.contains(PREFIX_PARSING_SMS_CALL_KEEPER_POWER_OFF)
                        || msg.contains(PREFIX_PARSING_SMS_CALL_KEEPER_POWER_OFF_ENG)) {
                    callLogItem.setDescription("1");

                } else if (msg.contains(PREFIX_PARSING_SMS_CALL_KEEPER_DURING_CALL)) {
                    callLogItem.setDescription("2");

                } else if (msg.contains(PREFIX_PARSING_SMS_CALL_KEEPER_CONNECTIONG_CALL)) {
                    callLogItem.setDescription("3");

                } else {
                    callLogItem.setDescription("4");
                }

                final int dateIndex = cursor.getColumnIndex(SMS_COLUMN_DATE);
                long date = cursor.getLong(dateIndex);
                // The SMS row's date is kept when useSmsTimeForSafe is true. Otherwise the
                // timestamp parsed from the body replaces it, unless the parser returns 0.
                if (!useSmsTimeForSafe) {
                    long msgDate = CallLogSqlUtils.getCallKeeperTimeStamp(msg);

                    if (msgDate != 0) {
                        date = msgDate;
                    }
                }
                callLogItem.setDate(date);
                resCallLogs = callLogItem;

            } else if (!TextUtils2.isEmpty(msg) && msg.startsWith(PREFIX_PARSING_SMS_CALL_REQUEST_START)) {
                //[CallRequest]
                final CallLogEntry callLogItem = new CallLogEntry();
                callLogItem.setType("call_request");

                final int addIndex = cursor.getColumnIndex(SMS_COLUMN_PHONE_NUMBER);
                final String addr = cursor.getString(addIndex);
                callLogItem.setPhoneNumber(addr);
                resCallLogs = callLogItem;

                // Only the request branch sets this flag, so keeper messages are never marked read
                // here. Request messages are marked only when setReadMarkSMS is also true.
                isSetRead = true;
            }

            if (isSetRead && setReadMarkSMS) {
                setReadMarkToSMSCursor(context, cursor);
            }
        } catch (final Exception e) {
            return null;
        }
        return resCallLogs;
    }

    /**
     * Returns the date and _id of the newest inbox message (by date, then id), both read from the
     * same row. Returns (0, 0) when the inbox is empty or the query fails.
     */
    public static Pair<Long, Long> getLastReceiveSMSDateId(Context context) {

        long lastDate = 0;
        long lastId = 0;
        Cursor cursor = null;

        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("type" + " = '" + String.valueOf(SMS_COLUMN_MESSAGE_TYPE_INBOX) + "'");

            final Uri queryUri = Uri.parse(SMS_URI);

            cursor = context.getContentResolver().query(
                    queryUri,
                    null,
                    sb.toString(),
                    null,
                    SMS_COLUMN_DATE + " DESC, " + SMS_COLUMN_ID + " DESC LIMIT 1");

            if (cursor != null && cursor.moveToNext()) {
                final int index = cursor.getColumnIndex(SMS_COLUMN_DATE);
                lastDate = cursor.getLong(index);

                final int idIndex = cursor.getColumnIndex(SMS_COLUMN_ID);
                lastId = cursor.getLong(idIndex);
            }
        } catch (final Exception e) {
            return new Pair<Long, Long>(lastDate, lastId);
        } catch (final Error e) {
            return new Pair<Long, Long>(lastDate, lastId);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new Pair<Long, Long>(lastDate, lastId);
    }

    /**
     * Returns the _ID of the earliest call-log row for phoneNumber dated at or after fromDate, or
     * 0 when there is none. The number is bound as an argument while the date is inlined, and
     * hidden rows are excluded by the call-only clause.
     */
    public static long getCallLogIdSince(Context context, String phoneNumber, final long fromDate) {
        Cursor cursor = null;
        try {

            final Uri queryUri = CallLogUtils.getCallLogUri(context);

            final StringBuilder sb = new StringBuilder(Calls.NUMBER + "=?" + " AND " + Calls.DATE + ">=" + fromDate);
            appendCallLogOnlySelection(sb);

            cursor = context.getContentResolver().query(
                    queryUri,
                    null,
                    sb.toString(),
                    new String[]{phoneNumber},
                    Calls.DATE + " ASC");

            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                final int index = cursor.getColumnIndex(Calls._ID);
                return cursor.getLong(index);
            }

        } catch (final Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

}
