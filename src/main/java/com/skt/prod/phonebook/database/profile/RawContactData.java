/*
 * Carries one data row of a raw contact with its raw contact id, contact id, primary flags and
 * MIME type, linked to its OemContactSync entry. All fields except rawContact are public and can
 * be reassigned.
 */
package com.skt.prod.phonebook.database.profile;

import com.skt.prod.phonebook.database.data.ContactDataRow;

public final class RawContactData {
    final OemContactSync rawContact;
    public long rawContactId;
    public long contactId;
    public int isSuperPrimary;
    public int isPrimary;
    public String mimeType;
    public ContactDataRow data;

    public RawContactData(OemContactSync entry, long rawContactId, long contactId, int isSuperPrimary, int isPrimary, String mimeType, ContactDataRow data) {
        this.rawContact = entry;
        this.rawContactId = rawContactId;
        this.contactId = contactId;
        this.isSuperPrimary = isSuperPrimary;
        this.isPrimary = isPrimary;
        this.mimeType = mimeType;
        this.data = data;
    }
}
