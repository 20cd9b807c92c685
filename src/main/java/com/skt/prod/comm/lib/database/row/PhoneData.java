/*
 * Represents one phone-number row of a contact: the raw number text plus the type and label held
 * by RowBase. A Data cursor fills the number, then the type and label. Equality goes through the
 * raw text from getData, while getNormalPhoneNumber gives a normalised form for other uses. Insert
 * and update write number, type and label onto RowBase's builders.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;

/**
 * A phone number of a contact (Phone: NUMBER, TYPE, LABEL).
 */
public class PhoneData extends RowBase {

    /**
     * Kept exactly as read or set, dashes included. Because equals compares this raw text,
     * "010-1234" and "0101234" are not equal rows.
     */
    protected String mPhoneNumber;

    public PhoneData() {
        super(MIME_TYPE_PHONE_NUMBER);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public PhoneData(PhoneData data) {
        super(data);
        // Restores the kind for a null source, which super(data) leaves as MIME_TYPE_UNKNOWN.
        mMimeType = MIME_TYPE_PHONE_NUMBER;
        if (data != null) {
            mPhoneNumber = data.mPhoneNumber;
        }
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /**
     * The number without dashes and with a domestic prefix for international forms of domestic
     * numbers; "" when there is no number.
     */
    public String getNormalPhoneNumber() {
        // The null check returns "" before the helper is called, so the helper never receives null
        // from here.
        return mPhoneNumber == null ? "" : PhoneNumberHelper.getNormalNumberWithoutDash(mPhoneNumber);
    }

    @Override
    public String getData() {
        return mPhoneNumber;
    }

    @Override
    public void setData(String data) {
        mPhoneNumber = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Phone.NUMBER);
            if (valueIndex >= 0) {
                // A NULL column sets the number to null, and a missing column keeps the number
                // already held.
                mPhoneNumber = cursor.getString(valueIndex);
            }
            // Phone.TYPE and Phone.LABEL are the data2 and data3 columns read by RowBase.
            fillTypeAndLabel(cursor);
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        // The raw text is written as it stands, not the normalised form.
        return newInsert(Phone.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Phone.NUMBER, mPhoneNumber)
                .withValue(Phone.TYPE, mType)
                .withValue(Phone.LABEL, mLabel)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(Phone.NUMBER, mPhoneNumber)
                .withValue(Phone.TYPE, mType)
                .withValue(Phone.LABEL, mLabel)
                .build();
    }
}
