/*
 * Pairs a data row with its OemContactSync entry, raw contact id and index. isTContactData starts
 * false and, being public, can be set after construction.
 */
package com.skt.prod.phonebook.database.profile;

import com.skt.prod.phonebook.database.data.ContactDataRow;

public final class RawContactDataEntry {
    final OemContactSync rawContact;
    public ContactDataRow data;
    public long rawContactId;
    public int rawContactIndex;
    public boolean isTContactData;

    public RawContactDataEntry(OemContactSync entry, ContactDataRow data, long rawContactId, int rawContactIndex) {
        this.rawContact = entry;
        this.data = data;
        this.rawContactId = rawContactId;
        this.rawContactIndex = rawContactIndex;
        this.isTContactData = false;
    }
}
