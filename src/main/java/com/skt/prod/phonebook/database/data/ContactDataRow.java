/*
 * Row contract shared by the local profile and contacts tables. fillContentValues and
 * fillFromCursor must write and read the same columns. The source_id they carry is what isSynced
 * tests, so a row given a nonzero server id is sent as a modify (2) instead of an add (1) on the
 * next profile sync.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import com.skt.prod.comm.lib.database.row.ContactData;

/**
 * 주소록 상세 데이터 row (이름, 전화번호, 이메일, 사진 ...)
 * The typed rows of this package (Email, PhoneNumber, Photo, GenericData ...) are all of this
 * type: a ContactData row that also carries the server source_id and can be written to and read
 * from the local profile_data / contacts_data tables.
 */
public interface ContactDataRow
	extends ContactData
	{

    /**
     * True when the row is known to the server, that is when its source_id is nonzero.
     */
    boolean isSynced();

    long getSourceId();

    void setSourceId(long sourceId);

    /**
     * Puts the row's columns (mime type, primary flag, source_id, type, label and the data columns
     * of its kind) into values.
     */
    void fillContentValues(ContentValues values);

    /**
     * Reads a local table row written by fillContentValues.
     */
    void fillFromCursor(Cursor cursor);
}
