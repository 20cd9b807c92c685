/*
 * Photo row for the local database that keeps a photo key plus a key version, a sync state and a
 * raw contact id used for image upload. Only the photo key is stored, as a long under data1, next
 * to the shared columns from the SourceDataHelper. The other three values live in memory and
 * change only through setters or the copy constructor.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;
import android.database.Cursor;
import com.skt.prod.comm.lib.database.row.PhotoData;

/**
 * 사진 데이터
 * source에 대한 셋팅 및 데이터셋 변환을 추가함. 
 * 버전, 사진키에 대한 정보를 추가함.
 * 
 */
public final class Photo
        extends PhotoData
        implements
        	SourceRow
        {
    private SourceDataHelper sourceData = new SourceDataHelper();

    /**
     * Persisted as data1; it stays 0 until read from a cursor or set.
     */
    private long photoKey = 0;
    /**
     * Not written by fillContentValues and not read by fillFromCursor.
     */
    private long photoKeyVersion = 0;
    private int photoSync = 0;
    private long rawContactIdOnlyForUploadImage = 0;
    
    public Photo()
    {
        super();
    }
    
    public Photo(PhotoData data)
    {
        super(data);
    }

    /**
     * Copies the source id, photo key, key version and sync state.
     */
    public Photo(Photo data)
    {
        super(data);
        if (data != null)
        {
        	this.sourceData = new SourceDataHelper(data.sourceData);
        	this.photoKey = data.photoKey;
	        this.photoKeyVersion = data.photoKeyVersion;
	        this.photoSync = data.photoSync;
        }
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
        if (values != null) {
        	
        	sourceData.getContentValues(this, values);
            // Put as a long under the raw data1 key.
            values.put("data1", photoKey);         
        }
    }
    
    @Override
    public void fillFromCursor(Cursor cursor)
    {
        if (cursor != null) {
        	
        	sourceData.fillFromCursor(this, cursor);
        	// Read with getLong, matching the way fillContentValues writes it.
        	photoKey = cursor.getLong(cursor.getColumnIndex("data1"));
        }
    
    }
    
    /**
     * Depends only on the source id, not on photoSync.
     */
    @Override
    public boolean isSynced()
    {
    	return getSourceId() != 0;
    }
    
    public long getPhotoKey() {
		return photoKey;
	}



	public void setPhotoKey(long photoKey) {
		this.photoKey = photoKey;
	}



	public long getPhotoKeyVersion() {
		return photoKeyVersion;
	}



	public void setPhotoKeyVersion(long photoKeyVersion) {
		this.photoKeyVersion = photoKeyVersion;
	}



	public int getPhotoSync() {
		return photoSync;
	}



	public void setPhotoSync(int photoSync) {
		this.photoSync = photoSync;
	}



	public long getRawContactIdOnlyForUploadImage() {
		return rawContactIdOnlyForUploadImage;
	}



	public void setRawContactIdOnlyForUploadImage(
			long rawContactIdOnlyForUploadImage) {
		this.rawContactIdOnlyForUploadImage = rawContactIdOnlyForUploadImage;
	}


}
