/*
 * The row contract RawContactDao works through. A row is created by kind, filled from a Data
 * cursor, and later turned into an insert, update or delete chosen by its edit type. getData gives
 * the single text value used to decide whether a row is empty. The Data row id kept from reading
 * is what update and delete target, while an insert names its raw contact by id or by a batch back
 * reference.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;

/**
 * One data item of a contact (a name, phone number, e-mail address, photo...), as a row of the
 * ContactsContract Data table: its kind (MIME_TYPE_*), the row id, the type and label of the
 * value, the primary flag, the data version, and what an edit is to do with it (EDIT_TYPE_*).
 */
public interface ContactData {

    int MIME_TYPE_UNKNOWN = -1;
    int MIME_TYPE_EMAIL = 1;
    int MIME_TYPE_POSTAL_ADDRESS = 3;
    int MIME_TYPE_PHOTO = 4;
    int MIME_TYPE_PHONE_NUMBER = 5;
    int MIME_TYPE_NAME = 6;
    int MIME_TYPE_ORGANIZATION = 7;
    int MIME_TYPE_NICK_NAME = 8;
    int MIME_TYPE_NOTE = 9;
    int MIME_TYPE_EVENT = 10;
    int MIME_TYPE_GROUP_MEMBERSHIP = 14;

    /**
     * What RawContactDao does with each edit type: 0 nothing, 1 insert, 2 update, or delete when
     * the value is empty, 3 delete. insertContacts skips only 3.
     */
    int EDIT_TYPE_NONE = 0;
    int EDIT_TYPE_INSERT = 1;
    int EDIT_TYPE_UPDATE = 2;
    int EDIT_TYPE_DELETE = 3;

    int getMimeType();

    int getEditType();

    void setEditType(int editType);

    /**
     * Id of the stored Data row; update and delete operations select on it.
     */
    long getId();

    void setId(long id);

    int getIsPrimary();

    void setIsPrimary(int isPrimary);

    /** The value's type (ContactsContract TYPE column, e.g. Phone.TYPE_MOBILE); 0 is custom. */
    int getType();

    void setType(int type);

    /** The label of a custom type. */
    String getLabel();

    void setLabel(String label);

    /**
     * Data version read with the row.
     */
    long getVersion();

    void setVersion(long version);

    /** The value as text. */
    String getData();

    void setData(String data);

    /** Reads the row the Data cursor stands on. */
    void fillFromDataCursor(Cursor cursor);

    /**
     * An insert of this item into the raw contact, or into the raw contact inserted by the batch
     * operation at backReferenceIndex when isUseBackReference is set.
     */
    ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex);

    /** An update of the stored row (by its id) to this item's value. */
    ContentProviderOperation buildUpdateOperation();

    /** A delete of the stored row (by its id). */
    ContentProviderOperation buildDeleteOperation();
}
