/*
 * One contact data row read from a cursor. It holds the id, the integer mime type, the trimmed
 * value and the primary flag, plus whether an email value passed validation.
 */
package com.skt.prod.phonebook.business.cleancontacts.model;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.base.BaseModel;

public final class RawContactData extends BaseModel {

    /**
     * rawContact 에 연결된 phone/email
     */
    public long rawContactId;
    /**
     * mime type 을 int 로 변환한 값
     */
    public int mimeType;
    public String data;
    public int isPrimary;

    public boolean isValidData = true;

    /**
     * 커서로 객체 채움
     */
    public final void fillFromCursor(Cursor cursor) {
        this.rawContactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data._ID));
        this.mimeType = Contact.convertMimeToInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE)));
        // Phone.NUMBER and Phone.IS_PRIMARY name the shared generic data columns, so these reads
        // also return names and emails for rows of other types.
        this.data = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        this.isPrimary = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));

        // Null becomes empty and the value is trimmed, so addData's blank checks and the email
        // validation see trimmed text.
        if (this.data != null)
            this.data = this.data.trim();
        else
            this.data = "";

        // e-mail data check
        if (this.mimeType == 6) {
            // Only rows with mime type 6 are validated; every other row keeps the default true.
            this.isValidData = TextUtils2.isEmailAddress(data);
        }
    }
}
