/*
 * Maps one e-mail address between an Email Data row and a string, with the common fields read
 * through RowBase. fillFromDataCursor reads the base fields and then ADDRESS, TYPE and LABEL, and
 * the insert and update builders write the same three columns, so reading and writing stay
 * symmetric. getData returns the address, which is what RawContactDao uses to decide the row is
 * empty.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;

/**
 * An e-mail address of a contact (Email: ADDRESS, TYPE, LABEL).
 */
public class EmailData extends RowBase {

    /**
     * The value behind getEmail and getData; it stays null until set or read.
     */
    protected String mEmail;

    public EmailData() {
        super(MIME_TYPE_EMAIL);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public EmailData(EmailData data) {
        super(data);
        // The kind is set here rather than copied, so the result is an e-mail row even for a null
        // source.
        mMimeType = MIME_TYPE_EMAIL;
        if (data != null) {
            mEmail = data.mEmail;
        }
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    @Override
    public String getData() {
        return mEmail;
    }

    @Override
    public void setData(String data) {
        mEmail = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Email.ADDRESS);
            // A cursor without the column keeps the previous value.
            if (valueIndex >= 0) {
                mEmail = cursor.getString(valueIndex);
            }
            fillTypeAndLabel(cursor);
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        return newInsert(Email.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Email.ADDRESS, mEmail)
                .withValue(Email.TYPE, mType)
                .withValue(Email.LABEL, mLabel)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        // Address, type and label are overwritten together on the row's id, so a null label clears
        // the stored one.
        return newUpdate()
                .withValue(Email.ADDRESS, mEmail)
                .withValue(Email.TYPE, mType)
                .withValue(Email.LABEL, mLabel)
                .build();
    }
}
