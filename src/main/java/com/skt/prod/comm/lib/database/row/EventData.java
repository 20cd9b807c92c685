/*
 * Maps one dated event between an Event Data row and its date text, plus a calendar kind kept in
 * DATA4. fillFromDataCursor reads the base fields, START_DATE, type and label, and then reads
 * DATA4 only when it holds a value, so such a row keeps the default 0, solar. Both insert and
 * update write DATA4, so every event written here records an explicit calendar kind. getEventDate
 * turns a null date into an empty string, while getData returns it as stored, and RawContactDao's
 * empty check goes through getData.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Event;

/**
 * A date of a contact: birthday, anniversary or another event (Event: START_DATE, TYPE, LABEL),
 * with its calendar in DATA4 (event date type: 0 solar, 1 lunar, 2 lunar leap month).
 */
public class EventData extends RowBase {

    /**
     * Date text exactly as stored in START_DATE; no parsing or format check happens here.
     */
    protected String mEventDate;
    /**
     * Calendar kind; it stays 0 (solar) when no row value was read.
     */
    protected int mEventDateType;

    public EventData() {
        super(MIME_TYPE_EVENT);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public EventData(EventData data) {
        super(data);
        mMimeType = MIME_TYPE_EVENT;
        if (data != null) {
            mEventDate = data.mEventDate;
            mEventDateType = data.mEventDateType;
        }
    }

    public String getEventDate() {
        // Null is shown as an empty string for display use; getData still returns the null.
        return mEventDate == null ? "" : mEventDate;
    }

    public void setEventDate(String eventDate) {
        mEventDate = eventDate;
    }

    /** 0 solar, 1 lunar, 2 lunar leap month. */
    public int getEventDateType() {
        return mEventDateType;
    }

    public void setEventDateType(int eventDateType) {
        mEventDateType = eventDateType;
    }

    @Override
    public String getData() {
        return mEventDate;
    }

    @Override
    public void setData(String data) {
        mEventDate = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Event.START_DATE);
            if (valueIndex >= 0) {
                mEventDate = cursor.getString(valueIndex);
            }
            fillTypeAndLabel(cursor);
            int dateTypeIndex = cursor.getColumnIndex(Event.DATA4);
            // A NULL DATA4 keeps the current kind, 0 for a new row, instead of reading a value
            // from an empty column.
            if (dateTypeIndex >= 0 && !cursor.isNull(dateTypeIndex)) {
                mEventDateType = cursor.getInt(dateTypeIndex);
            }
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        return newInsert(Event.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Event.START_DATE, mEventDate)
                .withValue(Event.TYPE, mType)
                .withValue(Event.LABEL, mLabel)
                .withValue(Event.DATA4, mEventDateType)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(Event.START_DATE, mEventDate)
                .withValue(Event.TYPE, mType)
                .withValue(Event.LABEL, mLabel)
                .withValue(Event.DATA4, mEventDateType)
                .build();
    }
}
