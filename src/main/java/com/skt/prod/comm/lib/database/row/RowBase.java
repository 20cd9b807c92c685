/*
 * Holds the fields every contact data row shares and the behaviour the kinds have in common. That
 * covers reading the id, primary flag and version from a cursor, building deletes, and starting
 * the insert and update builders that each subclass completes with its own columns. Subclasses
 * call super.fillFromDataCursor first and then read their value columns; kinds with a type and
 * label also call fillTypeAndLabel. equals and hashCode depend only on getMimeType and getData, so
 * each subclass's text form decides when two rows are the same.
 */
package com.skt.prod.comm.lib.database.row;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContactsEntity;

/**
 * The common part of the data rows: id, kind, type and label, primary flag, version and edit type,
 * with the cursor reading and the operations every kind shares. Two rows are equal when they are
 * of the same kind and hold the same value (getData).
 */
public abstract class RowBase implements ContactData {

    /**
     * The Data row id, 0 until read or set. Updates and deletes select their row by it.
     */
    protected long mId;
    /**
     * One of the MIME_TYPE_ constants, set by each subclass constructor. Rows of different kinds
     * never compare equal.
     */
    protected int mMimeType;
    protected int mType;
    protected String mLabel;
    /**
     * Copied from and written back to Data.IS_PRIMARY as an int, 0 unless read or set.
     */
    protected int mIsPrimary;
    /**
     * Taken from Data.DATA_VERSION when the cursor has that column; nothing in the write paths
     * here sends it.
     */
    protected long mVersion;
    /**
     * Starts as EDIT_TYPE_NONE and is only changed through setEditType or the copy constructor.
     */
    protected int mEditType;

    protected RowBase() {
        this(MIME_TYPE_UNKNOWN);
    }

    protected RowBase(int mimeType) {
        mMimeType = mimeType;
        mEditType = EDIT_TYPE_NONE;
    }

    /**
     * Copies the common fields of the row; a null row leaves the defaults.
     */
    protected RowBase(RowBase row) {
        // this() sets the defaults first, so a null row yields kind MIME_TYPE_UNKNOWN and
        // EDIT_TYPE_NONE. This is why the subclass copy constructors set their own kind again
        // afterwards.
        this();
        if (row != null) {
            mId = row.mId;
            mMimeType = row.mMimeType;
            mType = row.mType;
            mLabel = row.mLabel;
            mIsPrimary = row.mIsPrimary;
            mVersion = row.mVersion;
            mEditType = row.mEditType;
        }
    }

    @Override
    public int getMimeType() {
        return mMimeType;
    }

    @Override
    public int getEditType() {
        return mEditType;
    }

    @Override
    public void setEditType(int editType) {
        mEditType = editType;
    }

    @Override
    public long getId() {
        return mId;
    }

    @Override
    public void setId(long id) {
        mId = id;
    }

    @Override
    public int getIsPrimary() {
        return mIsPrimary;
    }

    @Override
    public void setIsPrimary(int isPrimary) {
        mIsPrimary = isPrimary;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public void setType(int type) {
        mType = type;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public void setLabel(String label) {
        mLabel = label;
    }

    @Override
    public long getVersion() {
        return mVersion;
    }

    @Override
    public void setVersion(long version) {
        mVersion = version;
    }

    /**
     * Reads the data row id (the data_id column of a RawContactsEntity cursor, _id of a Data
     * cursor), the primary flag and the data version, where the cursor has them.
     */
    @Override
    public void fillFromDataCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        // DATA_ID is checked first because in a RawContactsEntity cursor _id is the raw contact's
        // id, not the data row's id.
        int idIndex = cursor.getColumnIndex(RawContactsEntity.DATA_ID);
        if (idIndex < 0) {
            idIndex = cursor.getColumnIndex(Data._ID);
        }
        // If neither column is present, mId keeps its earlier value.
        if (idIndex >= 0) {
            mId = cursor.getLong(idIndex);
        }
        int primaryIndex = cursor.getColumnIndex(Data.IS_PRIMARY);
        if (primaryIndex >= 0) {
            mIsPrimary = cursor.getInt(primaryIndex);
        }
        int versionIndex = cursor.getColumnIndex(Data.DATA_VERSION);
        if (versionIndex >= 0) {
            mVersion = cursor.getLong(versionIndex);
        }
    }

    @Override
    public ContentProviderOperation buildDeleteOperation() {
        // Removes only the row whose _id equals mId, so the id must be read or set before the
        // delete is built.
        return ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(Data._ID + " = ? ", new String[] { String.valueOf(mId) })
                .build();
    }

    @Override
    public abstract ContentProviderOperation buildInsertOperation(boolean isUseBackReference, long rawContactId, int backReferenceIndex);

    @Override
    public abstract ContentProviderOperation buildUpdateOperation();

    @Override
    public abstract String getData();

    @Override
    public abstract void setData(String data);

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RowBase)) {
            return false;
        }
        RowBase other = (RowBase) o;
        // A phone and a note holding the same text are not equal, because their kinds differ.
        if (other.getMimeType() != getMimeType()) {
            return false;
        }
        String data = getData();
        String otherData = other.getData();
        // Compares only kind and text. Two PhoneData rows holding "0101234" are equal even with
        // different ids, types or labels, and two rows whose getData is null are equal too.
        return data == null ? otherData == null : data.equals(otherData);
    }

    @Override
    public int hashCode() {
        String data = getData();
        // Built from the same kind and text that equals uses, so equal rows always hash alike. A
        // null text adds 0.
        return 31 * getMimeType() + (data == null ? 0 : data.hashCode());
    }

    /**
     * Reads the TYPE (data2) and LABEL (data3) columns of kinds that have them.
     */
    protected final void fillTypeAndLabel(Cursor cursor) {
        int typeIndex = cursor.getColumnIndex(Data.DATA2);
        // A NULL type column keeps the type already held, while a NULL label column sets the label
        // to null.
        if (typeIndex >= 0 && !cursor.isNull(typeIndex)) {
            mType = cursor.getInt(typeIndex);
        }
        int labelIndex = cursor.getColumnIndex(Data.DATA3);
        if (labelIndex >= 0) {
            mLabel = cursor.getString(labelIndex);
        }
    }

    /**
     * The start of an insert of this kind of row: MIME type, primary flag and the raw contact
     * (directly or by back reference).
     */
    protected final ContentProviderOperation.Builder newInsert(String mimeType, boolean isUseBackReference,
            long rawContactId, int backReferenceIndex) {
        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(Data.MIMETYPE, mimeType)
                .withValue(Data.IS_PRIMARY, mIsPrimary);
        // Used when the raw contact is inserted in the same batch: the provider fills
        // RAW_CONTACT_ID from the result of the operation at backReferenceIndex. Otherwise
        // rawContactId is used directly.
        if (isUseBackReference) {
            builder.withValueBackReference(Data.RAW_CONTACT_ID, backReferenceIndex);
        } else {
            builder.withValue(Data.RAW_CONTACT_ID, rawContactId);
        }
        return builder;
    }

    /**
     * The start of an update of the stored row: selected by id, with the primary flag.
     */
    protected final ContentProviderOperation.Builder newUpdate() {
        return ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(Data._ID + " = ? ", new String[] { String.valueOf(mId) })
                .withValue(Data.IS_PRIMARY, mIsPrimary);
    }
}
