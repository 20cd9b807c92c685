/*
 * Resolves each cached_contacts column name to its position in a given cursor once, so that
 * CachedContactDao.addContactRow can read every row by integer index instead of looking names up
 * per row. The positions belong to that cursor's projection. They stay valid only for cursors
 * built from the same column list in the same order, which is why one shared instance works for
 * every query over ContactColumns.COLUMNS.
 */
package com.skt.prod.phonebook.database.profile;

import android.database.Cursor;

final class ColumnIndexes {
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
     * Cursor.getColumnIndex returns -1 for a name not among the cursor's columns. No check is made
     * here, so such a field simply keeps -1.
     */
    public ColumnIndexes(Cursor c) {
        id = c.getColumnIndex("_id");
        rawContactId = c.getColumnIndex("raw_contact_id");
        contactId = c.getColumnIndex("contact_id");
        userId = c.getColumnIndex("user_id");
        profileId = c.getColumnIndex("profile_id");
        sourceId = c.getColumnIndex("source_id");
        version = c.getColumnIndex("version");
        displayName = c.getColumnIndex("display_name");
        name = c.getColumnIndex("name");
        nickName = c.getColumnIndex("nick_name");
        primaryPhoneNumber = c.getColumnIndex("primary_phone_number");
        normalizedPrimaryPhoneNumber = c.getColumnIndex("normalized_primary_phone_number");
        organization = c.getColumnIndex("organization");
        note = c.getColumnIndex("note");
        // The field isFavorite reads the column named favorite, which fillContentValues also
        // writes.
        isFavorite = c.getColumnIndex("favorite");
        existPhotoByte = c.getColumnIndex("exist_photo_byte");
        profilePhotoKey = c.getColumnIndex("profile_photo_key");
        profileIconType = c.getColumnIndex("profile_icon_type");
        rawPhotoKey = c.getColumnIndex("raw_photo_key");
        rawIconType = c.getColumnIndex("raw_icon_type");
        modifyTs = c.getColumnIndex("modify_ts");
        isNew = c.getColumnIndex("is_new");
        groupIds = c.getColumnIndex("group_ids");
        phoneNumbers = c.getColumnIndex("phone_numbers");
        emails = c.getColumnIndex("emails");
        addresses = c.getColumnIndex("addresses");
        dirty = c.getColumnIndex("dirty");
        photoSync = c.getColumnIndex("photo_sync");
        profilePhotoSync = c.getColumnIndex("profile_photo_sync");
        representativeImageSourceId = c.getColumnIndex("representativeImageSourceId");
        profilePhoneNumbers = c.getColumnIndex("profile_phone_numbers");
        profileEmails = c.getColumnIndex("profile_emails");
    }
}
