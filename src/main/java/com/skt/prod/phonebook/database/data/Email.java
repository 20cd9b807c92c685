/*
 * Email address row that can be saved to and loaded from the local database together with a source
 * id. The source id lives in a private SourceDataHelper, which also writes and reads the columns
 * shared by all rows. The address itself goes under the contract's Email.DATA column, after the
 * shared ones.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.EmailData;

/**
 * 이메일 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class Email
        extends EmailData
        implements
        	SourceRow
        {
    /**
     * Each instance starts with its own helper whose source id is 0, so a new or base-converted
     * email reports isSynced false.
     */
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    public Email()
    {
        super();
    }
    
    public Email(EmailData data)
    {
        super(data);
    }

    /**
     * The helper is copied, not shared, so changing the copy's source id leaves the original
     * untouched.
     */
    public Email(Email data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        }
    }

    /**
     * Zero means no source id; any other value counts as synced.
     */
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
            values.put(ContactsContract.CommonDataKinds.Email.DATA, getEmail());
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            setEmail(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
        }
    }
}
