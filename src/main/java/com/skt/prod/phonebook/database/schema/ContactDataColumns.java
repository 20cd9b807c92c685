/*
 * Names the eight columns of the contact data table and gathers them in COLUMNS.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 연락처 데이터 테이블 컬럼 정보.
 *
 */
public interface ContactDataColumns {
	public static final String _ID                         = "_id";
	public static final String CONTACTS_ID                 = "contacts_id";
	public static final String MIME_TYPE                   = "mime_type";
    public static final String SOURCE_ID                   = "source_id";
	public static final String VERSION                     = "version";
	public static final String PHOTO_KEY                   = "photo_key";
	public static final String PHOTO_KEY_VERSION           = "photo_key_version";
	public static final String PHOTO_SYNC                  = "photo_sync";

	/**
	 * COLUMNS keeps declaration order. When it is used as a query projection, cursor column
	 * indexes follow this order, so reordering it moves every later index.
	 */
	public static final String[] COLUMNS = new String[]{_ID, CONTACTS_ID, MIME_TYPE, SOURCE_ID, VERSION, PHOTO_KEY, PHOTO_KEY_VERSION, PHOTO_SYNC};
}
