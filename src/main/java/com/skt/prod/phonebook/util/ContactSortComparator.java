/*
 * Orders contact items by ascending sortOrder, with equal values comparing as 0, using comparisons
 * rather than subtraction so nothing overflows.
 */
package com.skt.prod.phonebook.util;

import com.skt.prod.phonebook.database.model.ContactItem;

import java.util.Comparator;

final class ContactSortComparator implements Comparator<ContactItem> {

    @Override
    public final int compare(ContactItem o1, ContactItem o2) {
        return o1.getSortOrder() == o2.getSortOrder() ? 0 : (o1.getSortOrder() < o2.getSortOrder()) ? -1 : 1;
    }
}
