/*
 * Finds, once per cursor over the cached contact table, the index of each named column, so that
 * rows can be read by position instead of by name. ContactData keeps one instance in a static
 * field. That instance is built from the first cursor it fills from and is reused for every later
 * row and cursor.
 */
package com.skt.prod.phonebook.database.model;

import android.database.Cursor;

final class CachedContactColumns {
	public final int id;
	public final int rawContactId;
    public final int contactId;
    public final int userId;
    public final int profileId;
    public final int sourceId;
	public final int version;
	public final int displayName;
	public final int name;
	public final int nickName;
	public final int primaryPhoneNumber;
	public final int normalizedPrimaryPhoneNumber;
	public final int organization;
	public final int note;
	public final int isFavorite;
	public final int existPhotoByte;
	public final int profilePhotoKey;
	public final int profileIconType;
	public final int rawPhotoKey;
	public final int rawIconType;
	public final int modifyTs;
	public final int isNew;

	public final int groupIds;
	public final int phoneNumbers;
	public final int emails;
	public final int addresses;
	
	public final int dirty;
	public final int photoSync;
	public final int profilePhotoSync;
	public final int representativeImageSourceId;
	
	public final int profilePhoneNumbers;
	public final int profileEmails;

	/**
	 * Each index comes from Cursor.getColumnIndex, which gives -1 for a name the cursor does not
	 * have. The lookups run only here, so an instance stays tied to the column layout of the
	 * cursor it was built from.
	 */
	public CachedContactColumns(Cursor cursor) {
		id = cursor.getColumnIndex("_id");
		rawContactId = cursor.getColumnIndex("raw_contact_id") ;
	    contactId = cursor.getColumnIndex("contact_id");
	    userId = cursor.getColumnIndex("user_id") ;
	    profileId = cursor.getColumnIndex("profile_id") ;
	    sourceId = cursor.getColumnIndex("source_id") ;
		version = cursor.getColumnIndex("version");
		displayName = cursor.getColumnIndex("display_name");
		name = cursor.getColumnIndex("name");
		nickName = cursor.getColumnIndex("nick_name");
		primaryPhoneNumber = cursor.getColumnIndex("primary_phone_number");
		normalizedPrimaryPhoneNumber = cursor.getColumnIndex("normalized_primary_phone_number");
		organization = cursor.getColumnIndex("organization");
		note = cursor.getColumnIndex("note");
		// Field and column names differ in places: isFavorite reads favorite, nickName reads
		// nick_name, rawPhotoKey reads raw_photo_key, and modifyTs reads modify_ts.
		isFavorite = cursor.getColumnIndex("favorite");
		existPhotoByte = cursor.getColumnIndex("exist_photo_byte");
		profilePhotoKey = cursor.getColumnIndex("profile_photo_key");
		profileIconType = cursor.getColumnIndex("profile_icon_type");
		rawPhotoKey = cursor.getColumnIndex("raw_photo_key");
		rawIconType = cursor.getColumnIndex("raw_icon_type");
		modifyTs = cursor.getColumnIndex("modify_ts");
		isNew = cursor.getColumnIndex("is_new");
		groupIds = cursor.getColumnIndex("group_ids");
		phoneNumbers = cursor.getColumnIndex("phone_numbers");
		emails = cursor.getColumnIndex("emails");
		addresses = cursor.getColumnIndex("addresses");
		dirty = cursor.getColumnIndex("dirty");
		photoSync = cursor.getColumnIndex("photo_sync");
		profilePhotoSync = cursor.getColumnIndex("profile_photo_sync");
        // Unlike the other columns, this name is in camel case, and it must match the cached
        // table's column exactly for the lookup to find it.
        representativeImageSourceId = cursor.getColumnIndex("representativeImageSourceId");
        profilePhoneNumbers = cursor.getColumnIndex("profile_phone_numbers");
        profileEmails = cursor.getColumnIndex("profile_emails");
	}
}
