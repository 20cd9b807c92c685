/*
 * Holds a data row's source id and converts the columns shared by every row type: _id, mime_type,
 * is_primary, source_id, data2 as type and data3 as label. Each SourceRow class owns one helper
 * and calls it before handling its own columns. The row is passed in as this_ so the helper can
 * read and set its common fields.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import com.skt.prod.comm.lib.database.row.ContactData;

/**
 * ContactData 의 source_id 처리용 helper
 * 
 */
public final class SourceDataHelper
{
    protected long sourceId = 0;

    public SourceDataHelper()
    {
    }
    
    public SourceDataHelper(SourceDataHelper data)
    {
        if (data != null)
        {
        	this.sourceId = data.sourceId;
        }
    }

    /**
     * The id is kept in this helper, not in the row.
     */
    public long getSourceId(ContactData this_)
    {
        return sourceId;
    }

    public void setSourceId(ContactData this_, long sourceId)
    {
    	this.sourceId = sourceId;
    }

    public void getContentValues(ContactData this_, ContentValues values)
    {
        if (values != null)
        {
            // _id 는 편집 타입 2, 3 인 경우에만 넣음
            if (this_.getEditType() == 2
                    || this_.getEditType() == 3)
            {
                values.put("_id", this_.getId());
            }
            
            values.put("mime_type", this_.getMimeType());
            values.put("is_primary", this_.getIsPrimary());
            values.put("source_id", sourceId);
            values.put("data2", this_.getType());
            values.put("data3", this_.getLabel());
        }
    }
    
    /**
     * The cursor must not be null and must contain all five columns; the row classes check for
     * null before calling. The source id is kept here, while the other four values are set on the
     * row.
     */
    public void fillFromCursor(ContactData this_, Cursor cursor)
    {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
		sourceId = cursor.getLong(cursor.getColumnIndex("source_id"));
        int isPrimary = cursor.getInt(cursor.getColumnIndex("is_primary"));
        int type = cursor.getInt(cursor.getColumnIndex("data2"));
        String label = cursor.getString(cursor.getColumnIndex("data3"));
        this_.setId(id);
        this_.setIsPrimary(isPrimary);
        this_.setType(type);
        this_.setLabel(label);
    }
}
