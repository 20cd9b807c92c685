/*
 * Static helpers read and write rows of the "call_log" table through the shared
 * PhonebookDatabaseHelper. Queries use getDatabase(false), while deletes, updates and inserts use
 * getDatabase(true) inside a transaction closed by PhonebookDatabaseHelper.endTransaction. The
 * readers collect nonzero message_id values, find the newest date and highest _id among rows with
 * new = 1, or hand back a live cursor ordered by upt_ts. The writers delete rows by _id, set new
 * to "2", or insert a call-keeper entry. Several selections leave out "alarm" rows whose upt_ts is
 * not yet reached.
 */
package com.skt.prod.phonebook.database.profile;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.skt.prod.comm.lib.database.model.CallLogEntry;
import com.skt.prod.comm.lib.utils.CallLogSqlUtils;
import com.skt.prod.comm.lib.utils.CommonUtils;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.MessageColumns;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class CallLogRepository {
    private static String defaultSelection = "";

    /**
     * Walks every call_log row, newest upt_ts first, and keeps each message_id other than 0. Any
     * Exception or Error inside the try is swallowed, so the caller gets whatever was gathered
     * before the failure.
     */
    public static ArrayList<Long> getMessageIdList() {
        Cursor cursor = null;
        ArrayList<Long> messageIdList = new ArrayList<>();

        try {
            final SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);
            cursor = db.query("call_log", MessageColumns.COLUMNS, null, null, null, null, "upt_ts DESC");
            final int uIdIndex = cursor.getColumnIndex("message_id");

            while (cursor != null && cursor.moveToNext()) {
                long mid = cursor.getLong(uIdIndex);
                if( mid != 0 ) {
                    messageIdList.add(mid);
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return messageIdList;
    }

    /**
     * Looks up message_ids for the given row _ids, one query per IN-clause string built by
     * CommonUtils.getInQueryParameter. Without an ORDER BY, results follow chunk order rather than
     * upt_ts order.
     */
    public static ArrayList<Long> getMessageIdList(ArrayList<Long> idList) {
        ArrayList<Long> messageIdList = new ArrayList<Long>();

        List<String> inQueries = CommonUtils.getInQueryParameter(idList, 900);
        final SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);

        Cursor cursor = null;
        // A failing chunk is skipped; the remaining chunks are still queried
        for (String inQuery : inQueries) {
            try {
                // The chunk string is appended directly after "_id", so it must carry its own
                // operator and list, for example " IN (1,2)".
                cursor = db.query("call_log", MessageColumns.COLUMNS, "_id" + inQuery, null, null, null, null);
                if (cursor != null) {
                    final int uIdIndex = cursor.getColumnIndex("message_id");
                    while (cursor.moveToNext()) {
                        long mid = cursor.getLong(uIdIndex);
                        if( mid != 0 ) {
                            messageIdList.add(mid);
                        }
                    }
                }
            } catch (Exception e) {
            } catch (Error e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return messageIdList;
    }

    /**
     * The date comes from the newest row by upt_ts and the id from the row with the largest _id,
     * using the same filter. Because the two values are read separately, they can come from
     * different rows. Each stays 0 when nothing matches or a query fails.
     */
    public static Pair<Long, Long> getLastDbLogDateId() {
        Cursor cursor = null;
        long lastDate = 0L;
        long lastID = 0L;

        try {
            final SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);

            cursor = db.query("call_log", MessageColumns.COLUMNS, "(type != 'alarm' OR upt_ts < " + DateUtils.getCurrentTimeMilliSecond() + ") AND new = 1", null, null, null, "upt_ts DESC LIMIT 1");
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    final CallLogEntry entry = new CallLogEntry();
                    entry.fillFromCursor(cursor);
                    lastDate = entry.getDate();
                }
                // The first cursor is closed and nulled before the variable is reused, so it is
                // not leaked and finally never closes it twice.
                cursor.close();
                cursor = null;
            }

            cursor = db.query("call_log", MessageColumns.COLUMNS, "(type != 'alarm' OR upt_ts < " + DateUtils.getCurrentTimeMilliSecond() + ") AND new = 1", null, null, null, "_id DESC LIMIT 1");
            if (cursor != null && cursor.moveToNext()) {
                final CallLogEntry entry = new CallLogEntry();
                entry.fillFromCursor(cursor);
                lastID = entry.getId();
            }
        } catch (Exception e) {
        } catch (Error e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return new Pair<>(lastDate, lastID);
    }

    /**
     * The caller owns the returned cursor and must close it. Alarm rows are included only once
     * upt_ts <= updateTs. A null or empty callTypeList applies no type filter.
     */
    public static Cursor getCallLogListCursor(ArrayList<String> callTypeList, long updateTs) {
        try {
            String selectedType = "";
            if (callTypeList != null && callTypeList.size() > 0) {
                // This fragment is concatenated right after the closing parenthesis, so it has to
                // start with its own connective such as " AND".
                selectedType = CallLogSqlUtils.getDBCallLogQuerySelectionSql(callTypeList);
            }

            final SQLiteDatabase db = PhonebookDatabaseHelper.getInstance().getDatabase(false);

            return db.query("call_log", MessageColumns.COLUMNS, "(type != 'alarm' OR upt_ts <= " + updateTs + ")" + selectedType, null, null, null, "upt_ts DESC");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Every delete runs in one transaction, and setTransactionSuccessful is reached only after the
     * whole loop finishes. A null list throws, and the exception is rethrown to the caller.
     */
    public static void deleteCallLog(ArrayList<Long> idList) {
        SQLiteDatabase db = null;

        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();

            for (Long _id : idList) {
                db.delete("call_log", "_id = ? ", new String[]{String.valueOf(_id)});
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(db, true);
        }
    }

    /**
     * Sets new to "2" on the rows that match. A non-empty phoneNumber limits the update to that
     * number's rows.
     */
    public static void clearNewMark(String phoneNumber) {
        SQLiteDatabase db = null;

        try {
            db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("new", "2");

            if (!TextUtils2.isEmpty(phoneNumber)) {
                db.update("call_log", values, "phone_number = ? ", new String[]{phoneNumber});
            } else {
                // Unlike the readers, this selection has no new = 1 condition, so every row that
                // matches is rewritten, including rows already marked.
                db.update("call_log", values, "type != 'alarm' OR upt_ts < " + DateUtils.getCurrentTimeMilliSecond(), null);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw e;
        } finally {
            PhonebookDatabaseHelper.endTransaction(db, true);
        }
    }

    /**
     * Builds a CallLogEntry of type "call_keeper", or "call_keeper_video" for video calls, and
     * inserts it in a transaction. The outer catch swallows the rethrown exception, so callers
     * never see an insert failure.
     */
    public static void insertCallKeeperLog(String phoneNumber, long date, String description, boolean isMyPhoneNumber, boolean isVideoCall, long messageId) {
        try {
            SQLiteDatabase db = null;
            final CallLogEntry entry = new CallLogEntry();

            entry.setPhoneNumber(phoneNumber);
            if(isVideoCall) {
                entry.setType("call_keeper_video");
            } else {
                entry.setType("call_keeper");
            }
            entry.setDescription(description);
            // A date of 0 means "now": for example, date 0L stores the System.currentTimeMillis()
            // value taken at this line.
            entry.setDate((date == 0L) ? System.currentTimeMillis(): date );
            // The feature column is set to "1" only for the user's own number and is otherwise
            // left unset.
            if(isMyPhoneNumber) {
                entry.setFeature("1");
            }
            entry.setMessageId(messageId);

            try {
                final String tmpUseMCC = TelephonyUtils.getNetworkOperatorCountry();
                String country = null;

                // When the network operator country is empty, the country ISO falls back to "KR".
                if (!TextUtils2.isEmpty(tmpUseMCC)) {
                    country = tmpUseMCC;
                } else {
                    country = "KR";
                }

                entry.setCountryIso(country);
                db = PhonebookDatabaseHelper.getInstance().getDatabase(true);
                db.beginTransaction();

                db.insert("call_log", null, entry.getContentValues());

                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                PhonebookDatabaseHelper.endTransaction(db, true);
            }
        } catch (Exception e) {}

    }
}
