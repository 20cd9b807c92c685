/*
 * Name row with a source id. The display name is written to and read from
 * StructuredName.DISPLAY_NAME after the shared columns, which a per-instance SourceDataHelper
 * handles.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.NameData;

/**
 * 이름 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class StructuredName
        extends NameData
        implements
        	SourceRow {
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    public StructuredName()
    {
        super();
    }
    
    public StructuredName(NameData data)
    {
        super(data);
    }

    /**
     * Gives the copy its own helper with the same source id, so the two objects stay independent.
     */
    public StructuredName(StructuredName data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        }
    }

    /**
     * Zero means the name has no source id yet.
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
            values.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, getName());            
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            // The cursor must include DISPLAY_NAME along with the shared columns the helper reads.
            setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME)));
        }
    
    }
}
