/*
 * Contact data row that also carries a source id and can write itself to ContentValues and read
 * itself from a Cursor.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 주소록 그룹 등의 타기종 source_id 필요 row
 * 
 */
public interface SourceRow
	extends ContactDataRow
	{

    boolean isSynced();
    
    long getSourceId();

    void setSourceId(long sourceId);
    
    void fillContentValues(ContentValues values);
    
    void fillFromCursor(Cursor cursor);
}
