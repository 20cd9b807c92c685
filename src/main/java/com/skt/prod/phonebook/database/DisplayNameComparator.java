/*
 * Orders ContactData by display name, leaving the whole comparison, including any null or empty
 * names, to HangulUtils.compare.
 */
package com.skt.prod.phonebook.database;

import com.skt.prod.comm.lib.utils.HangulUtils;
import com.skt.prod.phonebook.database.model.ContactData;

import java.util.Comparator;

/**
 * Display name 으로 비교한다.
 */
final class DisplayNameComparator implements Comparator<ContactData> {

    final ContactCache owner;

    DisplayNameComparator(ContactCache owner) {
        this.owner = owner;
    }

    @Override
    public int compare(ContactData lhs, ContactData rhs) {
        return HangulUtils.compare(lhs.getDisplayName(), rhs.getDisplayName());
    }
}
