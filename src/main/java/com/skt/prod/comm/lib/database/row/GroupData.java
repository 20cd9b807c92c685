/*
 * Represents one group-membership data row of a contact: the group's row id on top of the common
 * fields RowBase keeps. A row is filled from a contacts Data cursor, turned into text and back
 * through getData and setData, and written as a ContentProviderOperation. RowBase starts each
 * insert or update with the kind, primary flag and raw contact, and this class adds the
 * GROUP_ROW_ID column.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;

/**
 * A group the contact belongs to (GroupMembership: GROUP_ROW_ID).
 */
public class GroupData extends RowBase implements Cloneable {

    /**
     * Stays 0 until it is set, parsed or read. Because getData returns it as text, it is also the
     * value RowBase compares in equals and hashCode.
     */
    protected long mGroupId;

    public GroupData() {
        super(MIME_TYPE_GROUP_MEMBERSHIP);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public GroupData(GroupData data) {
        super(data);
        // super(data) copies the source's kind, but with a null source it leaves
        // MIME_TYPE_UNKNOWN, so the kind is set again here.
        mMimeType = MIME_TYPE_GROUP_MEMBERSHIP;
        if (data != null) {
            mGroupId = data.mGroupId;
        }
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    /**
     * A field-by-field copy of the row, of the same class.
     */
    @Override
    public GroupData clone() {
        try {
            // Object.clone copies every field as it stands, so the clone keeps the same id, kind,
            // label reference and edit type.
            return (GroupData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable in practice, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** The group id as text. */
    @Override
    public String getData() {
        return String.valueOf(mGroupId);
    }

    @Override
    public void setData(String data) {
        try {
            // Input is trimmed before parsing, so " 42 " gives 42. A null or a non-number such as
            // "abc" gives 0 through the catch.
            mGroupId = data == null ? 0 : Long.parseLong(data.trim());
        } catch (NumberFormatException e) {
            mGroupId = 0;
        }
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID);
            // A NULL column keeps the id already held rather than taking the 0 that getLong would
            // give.
            if (valueIndex >= 0 && !cursor.isNull(valueIndex)) {
                mGroupId = cursor.getLong(valueIndex);
            }
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        // The id is written as it is, so a row that was never given a group writes 0.
        return newInsert(GroupMembership.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(GroupMembership.GROUP_ROW_ID, mGroupId)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(GroupMembership.GROUP_ROW_ID, mGroupId)
                .build();
    }
}
