/*
 * Nickname row with a source id for the local database. Shared columns such as id, type, label and
 * source id pass through a per-instance SourceDataHelper. The nickname text itself is stored under
 * the contract's Nickname.NAME column.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.NicknameData;

/**
 * 닉네임 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class Nickname
        extends NicknameData
        implements
        	SourceRow {
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    public Nickname()
    {
        super();
    }
    
    public Nickname(NicknameData data)
    {
        super(data);
    }

    /**
     * A new helper holding the same source id is made, so the two objects never share one.
     */
    public Nickname(Nickname data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        }
    }

    /**
     * Zero is treated as no source id; any other value, even a negative one, counts as synced.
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
            values.put(ContactsContract.CommonDataKinds.Nickname.NAME, getNickName());            
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            setNickName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME)));
        }
    }
}
