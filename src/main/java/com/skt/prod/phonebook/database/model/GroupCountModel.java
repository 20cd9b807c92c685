/*
 * Copies a GroupModel and counts, once at construction, how many of the group's cached contacts
 * have a mobile number, profile numbers included. The count is final, so it does not follow later
 * changes to the cache.
 */
package com.skt.prod.phonebook.database.model;

import com.skt.prod.phonebook.database.ContactCache;

public final class GroupCountModel extends GroupModel {

    private final int count;

    public GroupCountModel(GroupModel r) {
        super(r);

        int count = 0;

        for (ContactData contactData : ContactCache.getInstance().getContactListByGroupId(this.getId())) {
            if (contactData.hasMobilePhoneNumberInclProfileNumbers()) {
                count++;
            }
        }

        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }
}
