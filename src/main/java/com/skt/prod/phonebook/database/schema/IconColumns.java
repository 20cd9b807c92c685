/*
 * Names the nine columns of the icons table and gathers them in COLUMNS in declaration order.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * Icons 테이블 컬럼 정보.
 *
 */
public interface IconColumns {

	public static final String _ID          = "_id";
	public static final String SOURCE_ID    = "source_id";
    /**
     * The stored column name is "version", not source_version.
     */
    public static final String SOURCE_VERSION     = "version";
	public static final String ICON_TYPE    = "icon_type";
	public static final String PHOTO_KEY    = "photo_key";
	/**
	 * The stored name is "is_use_imgs", with a trailing s that the constant name lacks.
	 */
	public static final String IS_USE_IMG   = "is_use_imgs";
	public static final String SORT_ORDER   = "sort_order";
	public static final String PHOTO_SYNC   = "photo_sync";
	public static final String VISIBLE      = "visible";

	public static final String[] COLUMNS = new String[]{_ID, SOURCE_ID, SOURCE_VERSION, ICON_TYPE, PHOTO_KEY, IS_USE_IMG, SORT_ORDER, PHOTO_SYNC, VISIBLE};

}
