/*
 * Carries the bookkeeping columns of one detail-data row: its own id, the owning contact id, the
 * mime type, version, sync source id and three photo fields. fillFromCursor reads these by column
 * name from a Cursor, and getContentValues writes the same column names back, so a row read one
 * way can be written the other way.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.skt.prod.phonebook.base.BaseModel;

/**
 * OEM Raw Model에서의 디테일 데이터<br>
 * (전화번호, 이메일 등등)
 */
public final class DataRow extends BaseModel
{
	private long id;
	/**
	 * Zero marks a row with no sync source id, and isSynced tests exactly that.
	 */
	private long sourceId = 0;
	private long contactsId;
	private long version;
	private int mimeType;
	private long photoKey = 0;
	private long photoKeyVersion = 0;
	private int photoSync = 0;

	public final long getId()
	{
		return id;
	}

	public final void setId(long id)
	{
		this.id = id;
	}

	public final long getSourceId()
	{
		return sourceId;
	}

	public final void setSourceId(long sourceId)
	{
		this.sourceId = sourceId;
	}

	public final long getVersion()
	{
		return version;
	}

	public final void setVersion(long version)
	{
		this.version = version;
	}

	public final long getContactsId()
	{
		return contactsId;
	}

	public final void setContactsId(long contactsId)
	{
		this.contactsId = contactsId;
	}

	public final int getMimeType()
	{
		return mimeType;
	}

	public final void setMimeType(int mimeType)
	{
		this.mimeType = mimeType;
	}

	public final long getPhotoKey()
	{
		return this.photoKey;
	}

	public final void setPhotoKey(long photoKey)
	{
		this.photoKey = photoKey;
	}

	public final long getPhotoKeyVersion()
	{
		return this.photoKeyVersion;
	}

	public final void setPhotoKeyVersion(long photoKeyVersion)
	{
		this.photoKeyVersion = photoKeyVersion;
	}

	public final int getPhotoSync()
	{
		return this.photoSync;
	}

	public final void setPhotoSync(int photoSync)
	{
		this.photoSync = photoSync;
	}

	public final boolean isSynced()
	{
		return this.sourceId != 0;
	}

	/**
	 * The cursor must already be positioned on a row and must contain every column named here.
	 * Every field is overwritten, including the defaults set on the field declarations.
	 */
	public final void fillFromCursor(Cursor c)
	{
		this.id = c.getLong(c.getColumnIndex(BaseColumns._ID));
		this.contactsId = c.getLong(c.getColumnIndex("contacts_id"));
		this.mimeType = c.getInt(c.getColumnIndex("mime_type"));
		this.sourceId = c.getLong(c.getColumnIndex("source_id"));
		this.version = c.getLong(c.getColumnIndex("version"));
		this.photoKey = c.getLong(c.getColumnIndex("photo_key"));
		this.photoKeyVersion = c.getLong(c.getColumnIndex("photo_key_version"));
		this.photoSync = c.getInt(c.getColumnIndex("photo_sync"));
	}

	public final ContentValues getContentValues()
	{
		ContentValues cv = new ContentValues();
		// The _ID column is included, so an insert made with these values carries the row's
		// current id and does not leave the id to the database.
		cv.put(BaseColumns._ID, id);
		cv.put("contacts_id", contactsId);
		cv.put("mime_type", mimeType);
		cv.put("source_id", sourceId);
		cv.put("version", version);
		cv.put("photo_key", photoKey);
		cv.put("photo_key_version", photoKeyVersion);
		cv.put("photo_sync", photoSync);
		return cv;
	}
}
