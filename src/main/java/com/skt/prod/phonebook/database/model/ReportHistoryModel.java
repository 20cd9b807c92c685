/*
 * Immutable record of one like or dislike report against a phone number, read from and written to
 * a table with columns _id, report_history_id, upt_ts, type, description and phone_number.
 * Constructors that take a raw number store it after PhoneNumberHelper.getNormalNumberWithoutDash,
 * and the copy constructor reuses the value that was already normalized. An id of INVALID_ID marks
 * a record that has not been stored yet, and getContentValues then leaves _id out.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;

public final class ReportHistoryModel {

    /**
     * Default id used by the five-argument constructor; getContentValues leaves _id out while the
     * id equals this value.
     */
    public static final int INVALID_ID = -1;

    /**
     * Values meant for the type field, but the constructors accept any int.
     */
    public static final int TYPE_DISLIKE = 0;
    public static final int TYPE_LIKE = 1;


    private final long id;
    private final long reportHistoryId;
    private final long reportTime;
    private final int type;
    private final String description;
    private final String phoneNumber;


    public ReportHistoryModel(long reportHistoryId, String phoneNumber, long reportTime, int type, String description) {
        this(INVALID_ID, reportHistoryId, phoneNumber, reportTime, type, description);
    }

    public ReportHistoryModel(long id, long reportHistoryId, String phoneNumber, long reportTime, int type, String description) {
        this.id = id;
        this.reportHistoryId = reportHistoryId;
        this.reportTime = reportTime;
        this.type = type;
        this.description = description;
        this.phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
    }

    public ReportHistoryModel(ReportHistoryModel r) {
        this.id = r.id;
        this.reportHistoryId = r.reportHistoryId;
        this.phoneNumber = r.phoneNumber;
        this.reportTime = r.reportTime;
        this.type = r.type;
        this.description = r.description;
    }

    public static ReportHistoryModel fillFromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        long reportHistoryId = cursor.getLong(cursor.getColumnIndex("report_history_id"));
        long uptTs = cursor.getLong(cursor.getColumnIndex("upt_ts"));
        int type = cursor.getInt(cursor.getColumnIndex("type"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        String phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
        // Arguments follow the constructor's order, so upt_ts becomes reportTime. The constructor
        // applies the same number normalization a second time.
        return new ReportHistoryModel(id, reportHistoryId, PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber), uptTs, type, description);
    }

    public long getId() {
        return id;
    }

    public long getReportHistoryId() {
        return reportHistoryId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public long getReportTime() {
        return reportTime;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }


    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        // Leaving _id out when the id is INVALID_ID keeps -1 from being written as a key; the
        // other five columns are always written.
        if (id != INVALID_ID) {
            cv.put("_id", id);
        }
        cv.put("report_history_id", reportHistoryId);
        cv.put("upt_ts", reportTime);
        cv.put("phone_number", phoneNumber);
        cv.put("type", type);
        cv.put("description", description);

        return cv;
    }


    @Override
    public String toString() {
        // Returns Object's default class-name-and-hash text, not the field values.
        return super.toString();
    }
}
