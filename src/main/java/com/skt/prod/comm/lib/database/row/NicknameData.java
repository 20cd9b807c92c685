/*
 * Represents a contact's nickname row: the nickname text plus the type and label that RowBase
 * holds. Reading takes NAME from the Data cursor, then TYPE and LABEL through
 * RowBase.fillTypeAndLabel. Insert and update write all three columns onto the builders RowBase
 * starts.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Nickname;

/**
 * A nickname of a contact (Nickname: NAME, TYPE, LABEL).
 */
public class NicknameData extends RowBase {

    /**
     * The nickname is the value getData exposes, so two nickname rows are equal only when this
     * text matches.
     */
    protected String mNickName;

    public NicknameData() {
        super(MIME_TYPE_NICK_NAME);
    }

    /**
     * A copy of the row; a null row gives an empty one.
     */
    public NicknameData(NicknameData data) {
        super(data);
        // Sets the kind again because a null source leaves MIME_TYPE_UNKNOWN from super(data).
        mMimeType = MIME_TYPE_NICK_NAME;
        if (data != null) {
            mNickName = data.mNickName;
        }
    }

    public String getNickName() {
        return mNickName;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    @Override
    public String getData() {
        return mNickName;
    }

    @Override
    public void setData(String data) {
        mNickName = data;
    }

    @Override
    public void fillFromDataCursor(Cursor cursor) {
        super.fillFromDataCursor(cursor);
        if (cursor != null) {
            int valueIndex = cursor.getColumnIndex(Nickname.NAME);
            if (valueIndex >= 0) {
                mNickName = cursor.getString(valueIndex);
            }
            // RowBase reads data2 and data3, which are the columns Nickname.TYPE and
            // Nickname.LABEL name in ContactsContract.
            fillTypeAndLabel(cursor);
        }
    }

    @Override
    public ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex) {
        // mType is written even when it was never set, and in that case it is 0.
        return newInsert(Nickname.CONTENT_ITEM_TYPE, isUseBackReference, rawContactId, backReferenceIndex)
                .withValue(Nickname.NAME, mNickName)
                .withValue(Nickname.TYPE, mType)
                .withValue(Nickname.LABEL, mLabel)
                .build();
    }

    @Override
    public ContentProviderOperation buildUpdateOperation() {
        return newUpdate()
                .withValue(Nickname.NAME, mNickName)
                .withValue(Nickname.TYPE, mType)
                .withValue(Nickname.LABEL, mLabel)
                .build();
    }
}
