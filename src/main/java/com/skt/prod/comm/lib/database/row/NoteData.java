/*
 * Represents the note data row of a contact as one string. It is read from the NOTE column of a
 * Data cursor, exchanged as text through getData and setData, and written onto the insert and
 * update builders RowBase starts.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Note;

/**
 * The note of a contact (Note: NOTE).
 */
public class NoteData extends RowBase {

    /**
     * Used both as the row's text value and as the key for equality in RowBase.
     */
    protected String mNote;

    public NoteData() {
        super(MIME_TYPE_NOTE);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public NoteData(NoteData data) {
        super(data);
        // Restores the kind that super(data) leaves as MIME_TYPE_UNKNOWN when the source is null.
        mMimeType = MIME_TYPE_NOTE;
        if (data != null) {
            mNote = data.mNote;
        }
    }

    public String getNote() {
        return mNote;
    }

    public void setNote(String note) {
        mNote = note;
    }

    @Override
    public String getData() {
        return mNote;
    }

    @Override
    public void setData(String data) {
        mNote = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Note.NOTE);
            // A NULL column sets the note to null, while a missing column leaves it unchanged.
            if (valueIndex >= 0) {
                mNote = cursor.getString(valueIndex);
            }
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        // A null note is written as a NULL column.
        return newInsert(Note.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Note.NOTE, mNote)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(Note.NOTE, mNote)
                .build();
    }
}
