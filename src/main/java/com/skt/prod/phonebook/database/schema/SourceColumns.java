/*
 * Names the ten columns of the sources table and gathers them in COLUMNS in declaration order.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * Sources 테이블 컬럼 정보.
 *
 */
public interface SourceColumns {
	public static final String _ID                         = "_id";
	public static final String SOURCE_ID                   = "source_id";
	public static final String VERSION                     = "version";
    public static final String PROFILE_CHANGE_STAT         = "profile_change_stat";
	/**
	 * The column behind VISIBLE_STATE is named "hide".
	 */
	public static final String VISIBLE_STATE               = "hide";
	public static final String ICON_TYPE                   = "icon_type";
	public static final String DELETED                     = "deleted";
	/**
	 * This column and the one below use camelCase names rather than the snake_case of the others.
	 */
	public static final String DELETED_ROUTE               = "deletedRoute";
	public static final String STARRED                     = "starred";
	/**
	 * The column name leaves out the word image: "representativeSourceId".
	 */
	public static final String REPRESENTATIVE_IMAGE_SOURCE_ID  = "representativeSourceId";
	


	public static final String[] COLUMNS = new String[]{_ID, SOURCE_ID, VERSION, PROFILE_CHANGE_STAT, VISIBLE_STATE, ICON_TYPE,  DELETED, DELETED_ROUTE, STARRED, REPRESENTATIVE_IMAGE_SOURCE_ID};

}
