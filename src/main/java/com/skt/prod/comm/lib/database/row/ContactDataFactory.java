/*
 * Turns a Data row's MIME type string into a new, empty ContactData of the matching class, which
 * the caller then fills from the cursor. RawContactDao.getRawContactDetail relies on the null
 * result to tell apart kinds without a row class: it skips them, or keeps them as generic rows
 * when cleansing. Ten kinds are recognised, and any other string falls through every check to
 * null.
 */
package com.skt.prod.comm.lib.database.row;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

/**
 * Makes the empty data row for a ContactsContract MIME type.
 */
public final class ContactDataFactory {

    /**
     * Private constructor, so the class is used only through the static create.
     */
    private ContactDataFactory() {
    }

    /**
     * @return the row of the kind, or null for a MIME type with no row class
     */
    public static ContactData create(String mimeType) {
        // equals is called on the constants, so a null mimeType passes every check and returns
        // null instead of throwing.
        if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new PhoneData();
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new EmailData();
        } else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new NameData();
        } else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new PhotoData();
        } else if (Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new EventData();
        } else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new NicknameData();
        } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new OrganizationData();
        } else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new NoteData();
        } else if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new GroupData();
        } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new AddressData();
        }
        // Unmatched kinds, including custom MIME types from other apps' accounts, return null.
        return null;
    }
}
