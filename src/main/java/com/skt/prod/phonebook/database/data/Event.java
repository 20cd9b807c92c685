/*
 * Event row that adds a source id and database conversion to EventData. The date and its type are
 * stored in the raw columns data13 and data15, next to the shared columns written by the
 * SourceDataHelper, and reading fills both back. getEventDate rewrites eight-character compact
 * dates into dash-separated form on the way out.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import com.skt.prod.comm.lib.database.row.EventData;

/**
 * 이벤트 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 
 */
public final class Event
        extends EventData
        implements 
        	SourceRow
        {
    private SourceDataHelper sourceData = new SourceDataHelper();
    
    /**
     * Length of a date written as yyyyMMdd; only strings of exactly this length are reformatted.
     */
    private static int compactDateLength = 8;
    
    public Event()
    {
        super();
    }
    
    public Event(EventData data)
    {
        super(data);
    }

    public Event(Event data)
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
            // Goes through the overridden getEventDate, so a compact date is saved in its dashed
            // form.
            values.put("data13", getEventDate());
            values.put("data15", getEventDateType());  
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	sourceData.fillFromCursor(this, cursor);
            setEventDate(cursor.getString(cursor.getColumnIndex("data13")));
            setEventDateType(cursor.getInt(cursor.getColumnIndex("data15")));
        }
    }
    
    // 타입 1, 3, 2 가 아니면 custom type
    public boolean isCustomType()
    {
    	// Any type other than 1, 2 or 3, including 0, counts as custom.
    	return this.mType != 1 && this.mType != 3 && this.mType != 2;
    }

    // 8자리(yyyyMMdd) 날짜는 yyyy-MM-dd 형식으로 변환
    @Override
    public String getEventDate()
    {
    	// The dash at index 6 is inserted before the one at index 4, so the first insertion does
    	// not shift the second position. For example, 12345678 becomes 123456-78 and then
    	// 1234-56-78. A string of any other length is returned unchanged.
    	String eventDate = super.getEventDate();
    	if(eventDate.length() == compactDateLength)
    	{
    		StringBuilder eventDateBuilder = new StringBuilder(eventDate);
    		eventDateBuilder.insert(6, "-");
    		eventDateBuilder.insert(4, "-");
    		eventDate = eventDateBuilder.toString();
    	}
    	return eventDate;
    }
}
