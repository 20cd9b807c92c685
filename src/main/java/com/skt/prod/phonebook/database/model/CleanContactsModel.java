/*
 * Pairs a group of duplicate contacts with the one contact that stands for that group, as a plain
 * holder on BaseModel with no logic of its own.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.base.BaseModel;

public final class CleanContactsModel extends BaseModel {

    /** Store each duplicate contacts list */
    private CleanContactGroup cleanDuplicateContacts;

    /** Store its representative contact of a list */
    private CleanContact representContactData;

    public CleanContactGroup getCleanDuplicateContacts() {
        return cleanDuplicateContacts;
    }

    public void setCleanDuplicateContacts(CleanContactGroup cleanDuplicateContacts) {
        this.cleanDuplicateContacts = cleanDuplicateContacts;
    }

    public CleanContact getRepresentContactData() {
        return representContactData;
    }

    /**
     * Neither setter checks that this contact belongs to the group, so callers keep the two
     * consistent.
     */
    public void setRepresentContactData(CleanContact representContactData) {
        this.representContactData = representContactData;
    }

}
