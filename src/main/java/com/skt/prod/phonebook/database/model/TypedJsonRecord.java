/*
 * Maps one row with _id, type and json_string columns. fillFromCursor copies the cursor's current
 * row into the fields, and getContentValues turns them back into ContentValues for writing.
 */
package com.skt.prod.phonebook.database.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Title : 영구저장소 테이블 VO
 *
 */
public final class TypedJsonRecord {
	
	// 저장소 식별자
	private long id;
	
	// 저장타입
	private String type;
	
	// JSON 데이터
	private String jsonString;

	public final void fillFromCursor( Cursor cursor ) {
		// A null cursor leaves every field unchanged.
		if( cursor != null ) {
			this.id = cursor.getLong( cursor.getColumnIndex( "_id" ));
			this.type = cursor.getString( cursor.getColumnIndex( "type" ));
			this.jsonString = cursor.getString( cursor.getColumnIndex( "json_string" ));
		}	
	}

	public final ContentValues getContentValues() {
		ContentValues v = new ContentValues();
		
		// An id of 0 counts as not yet stored, so _id is left out. A record read from a row with
		// _id 7 puts _id 7.
		if( this.id != 0 ) {
            v.put( "_id", this.id );
		}
		
		v.put( "type", this.type );
		v.put( "json_string", this.jsonString );
		
		return v;
	}

	public final long getId() {
		return id;
	}

	public final void setId( long id ) {
		this.id = id;
	}

	public final String getType() {
		return type;
	}

	public final void setType( String type ) {
		this.type = type;
	}

	public final String getJsonString() {
		return jsonString;
	}

	public final void setJsonString( String jsonString ) {
		this.jsonString = jsonString;
	}


}
