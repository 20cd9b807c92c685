/*
 * Represents the name data row of a contact as a single display-name string. It is read from the
 * DISPLAY_NAME column of a Data cursor, exchanged as text through getData and setData, and written
 * through the insert and update builders RowBase starts. Every write resets the structured name
 * columns along with the display name.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * The name of a contact, as its display name (StructuredName: DISPLAY_NAME). Writing it clears
 * the name parts, so that the provider takes them from the display name again.
 */
public class NameData extends RowBase {

    /**
     * May be null after a read, and that null is then written back as is. It is the value RowBase
     * compares in equals.
     */
    protected String mName;

    public NameData() {
        super(MIME_TYPE_NAME);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public NameData(NameData data) {
        super(data);
        // Needed for a null source, where super(data) leaves the kind as MIME_TYPE_UNKNOWN.
        mMimeType = MIME_TYPE_NAME;
        if (data != null) {
            mName = data.mName;
        }
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public String getData() {
        return mName;
    }

    @Override
    public void setData(String data) {
        mName = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(StructuredName.DISPLAY_NAME);
            // If the column is missing, the name is left unchanged. If the column is present but
            // NULL, the name becomes null.
            if (valueIndex >= 0) {
                mName = cursor.getString(valueIndex);
            }
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        // All six columns are always part of the insert, so a row built from a null name writes a
        // name row whose every name column is empty.
        return newInsert(StructuredName.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(StructuredName.DISPLAY_NAME, mName)
                .withValue(StructuredName.GIVEN_NAME, null)
                .withValue(StructuredName.FAMILY_NAME, null)
                .withValue(StructuredName.MIDDLE_NAME, null)
                .withValue(StructuredName.PREFIX, null)
                .withValue(StructuredName.SUFFIX, null)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        // Carries the same column set as the insert, so updating only the display name still
        // overwrites any parts stored earlier in the row.
        return newUpdate()
                .withValue(StructuredName.DISPLAY_NAME, mName)
                .withValue(StructuredName.GIVEN_NAME, null)
                .withValue(StructuredName.FAMILY_NAME, null)
                .withValue(StructuredName.MIDDLE_NAME, null)
                .withValue(StructuredName.PREFIX, null)
                .withValue(StructuredName.SUFFIX, null)
                .build();
    }
}
