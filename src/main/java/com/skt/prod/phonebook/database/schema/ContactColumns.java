/*
 * Names the columns of the cached_contacts table that ContactCacheDatabase creates, so queries and
 * inserts use the same strings as the schema. COLUMNS lists all 32 names in the table's creation
 * order, so a query projected with it yields each column at the same index as in the array.
 */
package com.skt.prod.phonebook.database.schema;

public interface ContactColumns {

	/**
	 * In the schema, the integer columns default to 0, while the TEXT columns have no default and
	 * read as NULL when never written.
	 */
	public static final String _ID                  = "_id";
	/**
	 * Declared UNIQUE in the schema, so the table can hold only one row for each raw contact id.
	 */
	public static final String RAW_CONTACT_ID		= "raw_contact_id";
	public static final String CONTACT_ID			= "contact_id";
	public static final String USER_ID				= "user_id";
	public static final String PROFILE_ID			= "profile_id";
	public static final String SOURCE_ID			= "source_id";
	public static final String VERSION				= "version";
	public static final String	DISPLAY_NAME		= "display_name";
	public static final String NAME					= "name";
	public static final String NICK_NAME			= "nick_name";
	public static final String PRIMARY_PHONE_NUMBER	= "primary_phone_number";
	public static final String NORMALIZED_PRIMARY_PHONE_NUMBER = "normalized_primary_phone_number";
	public static final String ORGANIZATION			= "organization";
	public static final String NOTE					= "note";
	/**
	 * The constant's name differs from the stored column name, which is favorite.
	 */
	public static final String IS_FAVORITE			= "favorite";
	public static final String EXIST_PHOTO_BYTE		= "exist_photo_byte";
	public static final String PROFILE_PHOTO_KEY	= "profile_photo_key";
	public static final String PROFILE_ICON_TYPE	= "profile_icon_type";
	public static final String RAW_PHOTO_KEY		= "raw_photo_key";
	public static final String RAW_ICON_TYPE		= "raw_icon_type";
	public static final String MODIFY_TS			= "modify_ts";
	public static final String IS_NEW				= "is_new";
	/**
	 * Stored as an INTEGER column that defaults to 0, not as text.
	 */
	public static final String GROUP_IDS			= "group_ids";
	public static final String PHONE_NUMBERS		= "phone_numbers";
	public static final String EMAILS				= "emails";
	public static final String ADDRESSES			= "addresses";
	public static final String DIRTY				= "dirty";
	public static final String PHOTO_SYNC			= "photo_sync";
	public static final String PROFILE_PHOTO_SYNC	= "profile_photo_sync";
	/**
	 * Unlike the other columns, this name is camelCase, and it must be used exactly as written.
	 */
	public static final String REPRESENTATIVE_IMAGE_SOURCE_ID 				= "representativeImageSourceId";
	public static final String PROFILE_PHONE_NUMBERS			= "profile_phone_numbers";
	public static final String PROFILE_EMAILS					= "profile_emails";

	/**
	 * Code that reads the cursor by position depends on this order, which matches the CREATE TABLE
	 * statements in ContactCacheDatabase.
	 */
	public static final String[] COLUMNS = {
		_ID                   ,
		RAW_CONTACT_ID		  ,
		CONTACT_ID			  ,
		USER_ID				  ,
		PROFILE_ID			  ,
		SOURCE_ID			  ,
		VERSION				  ,

		DISPLAY_NAME		  ,
		NAME				  ,
		NICK_NAME			  ,
		PRIMARY_PHONE_NUMBER  ,
		NORMALIZED_PRIMARY_PHONE_NUMBER ,
		ORGANIZATION		  ,
		NOTE				  ,
		IS_FAVORITE			  ,

		EXIST_PHOTO_BYTE	  ,
		PROFILE_PHOTO_KEY	  ,
		PROFILE_ICON_TYPE	  ,
		RAW_PHOTO_KEY		  ,
		RAW_ICON_TYPE		  ,

		MODIFY_TS			  ,
		IS_NEW              ,

		GROUP_IDS			  ,

		PHONE_NUMBERS		  ,
		EMAILS				  ,
		ADDRESSES			  ,
		
		DIRTY				  ,
		PHOTO_SYNC			  ,
		PROFILE_PHOTO_SYNC	  ,
		REPRESENTATIVE_IMAGE_SOURCE_ID,

		PROFILE_PHONE_NUMBERS ,
		PROFILE_EMAILS
	};

}
