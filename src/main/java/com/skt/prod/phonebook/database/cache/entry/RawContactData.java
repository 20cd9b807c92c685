/*
 * Holds one RawContactsEntity row read from a cursor by column name: the raw contact id, the MIME
 * type and DATA1. DATA1 is trimmed, and null becomes an empty string, so RawContactIndex can use
 * it directly as a name key.
 */
package com.skt.prod.phonebook.database.cache.entry;

import android.database.Cursor;
import android.provider.ContactsContract.RawContactsEntity;

import com.skt.prod.phonebook.base.BaseModel;

public final class RawContactData extends BaseModel {
	private final long rawContactsId;
	private final String mimeType;
	private final String data;
	
	public RawContactData(Cursor c) {
		this.rawContactsId = c.getLong(c.getColumnIndex(RawContactsEntity._ID));
		this.mimeType = c.getString(c.getColumnIndex(RawContactsEntity.MIMETYPE));
		
		final String rawData = c.getString(c.getColumnIndex(RawContactsEntity.DATA1));
		if (rawData != null) {
			this.data = rawData.trim();
		} else {
			this.data = "";
		}
	}
	
	public final long getRawContactsId() {
		return rawContactsId;
	}

	public final String getData() {
		return data;
	}

	public final String getMimeType() {
		return mimeType;
	}
}
