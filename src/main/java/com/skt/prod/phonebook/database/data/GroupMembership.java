/*
 * Group membership row that links a contact to a group by group row id and keeps a source id. Only
 * the group id and the shared columns pass through fillContentValues and fillFromCursor. The
 * contact id and group title are extra in-memory values that callers set.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.GroupData;

/**
 * 그룹 소속 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 그룹명을 추가함.
 * 
 */
public final class GroupMembership
        extends GroupData
        implements
        	SourceRow
        {
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    /**
     * Neither this field nor title is written to or read from the database by this class; they are
     * kept only through the setters and the copy constructor.
     */
    private long contactsId;
    private String title = null;
    
    public GroupMembership()
    {
        super();
    }
    
    public GroupMembership(GroupData data)
    {
        super(data);
    }

    /**
     * Copies the helper, contact id and title, so the copy is independent of the original.
     */
    public GroupMembership(GroupMembership data)
    {
        super(data);
        if (data != null) {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        	this.contactsId = data.contactsId;
        	this.title = data.title;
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
            // The group id is written after the shared columns, under the contract's GROUP_ROW_ID
            // key.
            values.put(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, getGroupId());
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            setGroupId(cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID)));
        }
    }

    public long getContactsId() {
		return contactsId;
	}

	public void setContactsId(long contactsId) {
		this.contactsId = contactsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
    
}
