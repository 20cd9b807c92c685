/*
 * Catch-all data row for a MIME type with no dedicated class; it carries the MIME string, all
 * fifteen generic data columns and a source id. fillContentValues lets the SourceDataHelper write
 * the shared columns first and then adds MIMETYPE and DATA1 to DATA15. fillFromCursor mirrors
 * this, reading every column back as a string into the inherited fields.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import com.skt.prod.comm.lib.database.row.ContactDataRow;

/**
 * 범용 데이터
 * 
 */
public final class GenericData
        extends ContactDataRow
        implements
    		SourceRow
        {
    private SourceDataHelper sourceData = new SourceDataHelper();

    /**
     * The MIME string given here is what fillContentValues later writes under MIMETYPE.
     */
    public GenericData(String mimeTypeString)
    {
        super(mimeTypeString);
    }
    
    public GenericData(ContactDataRow data)
    {
        super(data);
    }

    public GenericData(GenericData data)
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
            
            // Stored alongside the helper's mime_type entry, which comes from getMimeType and not
            // from this string.
            values.put(ContactsContract.Data.MIMETYPE, getMimeTypeString());

            // DATA2 and DATA3 use the same keys as the helper's data2 and data3 entries, so these
            // puts replace the type and label written just above with getData2 and getData3.
            values.put(ContactsContract.Data.DATA1, getData1());
            values.put(ContactsContract.Data.DATA2, getData2());
            values.put(ContactsContract.Data.DATA3, getData3());
            values.put(ContactsContract.Data.DATA4, getData4());
            values.put(ContactsContract.Data.DATA5, getData5());
            values.put(ContactsContract.Data.DATA6, getData6());
            values.put(ContactsContract.Data.DATA7, getData7());
            values.put(ContactsContract.Data.DATA8, getData8());
            values.put(ContactsContract.Data.DATA9, getData9());
            values.put(ContactsContract.Data.DATA10, getData10());
            values.put(ContactsContract.Data.DATA11, getData11());
            values.put(ContactsContract.Data.DATA12, getData12());
            values.put(ContactsContract.Data.DATA13, getData13());
            values.put(ContactsContract.Data.DATA14, getData14());
            values.put(ContactsContract.Data.DATA15, getData15());
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null)
        {
        	// The helper reads id, source id, primary flag, type and label first; the fields set
        	// below are separate and leave those values unchanged.
        	sourceData.fillFromCursor(this, cursor);
        	
        	// The cursor must include the MIMETYPE column and all fifteen data columns, since each
        	// one is looked up by name.
        	mMimeTypeString = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

	        // Every data column is read with getString, so numeric values arrive as text and are
	        // written back the same way.
	        mData1 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA1));
	        mData2 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA2));
	        mData3 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA3));
	        mData4 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA4));
	        mData5 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA5));
	        mData6 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA6));
	        mData7 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA7));
	        mData8 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA8));
	        mData9 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA9));
	        mData10= cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA10));
	        mData11 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA11));
	        mData12 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA12));
	        mData13 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA13));
	        mData14 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA14));
	        mData15 = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DATA15));
        }
    }
}
