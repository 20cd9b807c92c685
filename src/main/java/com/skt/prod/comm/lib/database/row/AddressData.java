/*
 * Maps one postal address between a StructuredPostal Data row and a single formatted string. The
 * common fields, type and label are handled by RowBase helpers. fillFromDataCursor reads the base
 * fields and then FORMATTED_ADDRESS, and the insert and update builders write FORMATTED_ADDRESS,
 * TYPE and LABEL. Only the formatted text is read or written, never the structured street or city
 * columns.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * A postal address of a contact, as one formatted text (StructuredPostal: FORMATTED_ADDRESS, TYPE, LABEL).
 */
public class AddressData extends RowBase {

    /**
     * The formatted address. getData returns it, so RawContactDao's empty check looks at the whole
     * address text.
     */
    protected String mAddress;

    public AddressData() {
        super(MIME_TYPE_POSTAL_ADDRESS);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public AddressData(AddressData data) {
        super(data);
        // The kind is set here rather than taken from the source, so the copy is always an address
        // row, also when data is null.
        mMimeType = MIME_TYPE_POSTAL_ADDRESS;
        if (data != null) {
            mAddress = data.mAddress;
        }
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    @Override
    public String getData() {
        return mAddress;
    }

    @Override
    public void setData(String data) {
        mAddress = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS);
            // A cursor without the column keeps the current value instead of failing.
            if (valueIndex >= 0) {
                mAddress = cursor.getString(valueIndex);
            }
            fillTypeAndLabel(cursor);
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        return newInsert(StructuredPostal.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(StructuredPostal.FORMATTED_ADDRESS, mAddress)
                .withValue(StructuredPostal.TYPE, mType)
                .withValue(StructuredPostal.LABEL, mLabel)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(StructuredPostal.FORMATTED_ADDRESS, mAddress)
                .withValue(StructuredPostal.TYPE, mType)
                .withValue(StructuredPostal.LABEL, mLabel)
                .build();
    }
}
