/*
 * Represents a contact's organization row, holding only the company name together with the type
 * and label kept by RowBase. A Data cursor fills the company, then type and label through
 * fillTypeAndLabel. Insert and update write the three columns onto RowBase's builders.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Organization;

/**
 * The company of a contact (Organization: COMPANY, TYPE, LABEL).
 */
public class OrganizationData extends RowBase {

    /**
     * Only the company is held here, so other organization columns are not written by insert or
     * update.
     */
    protected String mCompany;

    public OrganizationData() {
        super(MIME_TYPE_ORGANIZATION);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public OrganizationData(OrganizationData data) {
        super(data);
        // Restores the kind that super(data) leaves unknown when the source is null.
        mMimeType = MIME_TYPE_ORGANIZATION;
        if (data != null) {
            mCompany = data.mCompany;
        }
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    @Override
    public String getData() {
        return mCompany;
    }

    @Override
    public void setData(String data) {
        mCompany = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Organization.COMPANY);
            if (valueIndex >= 0) {
                mCompany = cursor.getString(valueIndex);
            }
            // Organization.TYPE and LABEL are the data2 and data3 columns that fillTypeAndLabel
            // reads.
            fillTypeAndLabel(cursor);
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        // Type 0 and a null label are written as they stand when they were never read or set.
        return newInsert(Organization.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Organization.COMPANY, mCompany)
                .withValue(Organization.TYPE, mType)
                .withValue(Organization.LABEL, mLabel)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(Organization.COMPANY, mCompany)
                .withValue(Organization.TYPE, mType)
                .withValue(Organization.LABEL, mLabel)
                .build();
    }
}
