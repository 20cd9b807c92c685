/*
 * Free-text note row with a source id. Writing and reading go through SourceDataHelper for the
 * common columns, and then the note text is added or read under the contract's Note.NOTE column.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.NoteData;

/**
 * 메모 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class Note
        extends NoteData
        implements
        	SourceRow
        {
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    public Note()
    {
        super();
    }
    
    public Note(NoteData data)
    {
        super(data);
    }

    /**
     * A null argument keeps the fresh helper created by the field initializer, with source id 0.
     */
    public Note(Note data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        }
    }

    @Override
    public boolean isSynced()
    {
    	return getSourceId() != 0;
    }
    
    @Override
    public long getSourceId()
    {
    	return sourceData.getSourceId(this);
    }

    @Override
    public void setSourceId(long sourceId)
    {
    	sourceData.setSourceId(this, sourceId);
    }
    
    @Override
    public void fillContentValues(ContentValues values)
    {
        if (values != null)
        {
        	sourceData.getContentValues(this, values);
            values.put(ContactsContract.CommonDataKinds.Note.NOTE, getNote());            
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            // The cursor must contain Note.NOTE as well as the shared columns the helper reads.
            setNote(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE)));
        }
    }
}
