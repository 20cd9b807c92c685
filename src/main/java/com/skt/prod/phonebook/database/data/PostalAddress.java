/*
 * Postal address row with a source id that stores the whole address as one string under
 * StructuredPostal.FORMATTED_ADDRESS. The SourceDataHelper writes and reads the shared columns
 * first, and the address follows in both directions.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.AddressData;

/**
 * 주소 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class PostalAddress
        extends AddressData
        implements
        	SourceRow
        {
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    public PostalAddress()
    {
        super();
    }
    
    public PostalAddress(AddressData data)
    {
        super(data);
    }

    /**
     * The copy gets its own helper, so setting its source id does not change the original.
     */
    public PostalAddress(PostalAddress data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        }
    }

    /**
     * False while the source id is 0, as it is for any row built without a cursor or setSourceId.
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
            values.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, getAddress());            
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            // The cursor must project FORMATTED_ADDRESS as well as the shared columns.
            setAddress(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)));
        }
    
    }
}
