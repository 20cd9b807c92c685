/*
 * Company row with a source id. Only the company name is converted here, under
 * Organization.COMPANY. The shared id, primary flag, type, label and source id columns are handled
 * first by the SourceDataHelper.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.OrganizationData;

/**
 * 회사 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class Organization
        extends OrganizationData
        implements
        	SourceRow
        {
    /**
     * Private to each instance; getSourceId and setSourceId go straight to it.
     */
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    public Organization()
    {
        super();
    }
    
    public Organization(OrganizationData data)
    {
        super(data);
    }

    public Organization(Organization data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        }
    }

    /**
     * A row read from a cursor whose source_id is 0, or one never given a source id, reports
     * false.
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
            values.put(ContactsContract.CommonDataKinds.Organization.COMPANY, getCompany());            
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            setCompany(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)));
        }
    }
}
