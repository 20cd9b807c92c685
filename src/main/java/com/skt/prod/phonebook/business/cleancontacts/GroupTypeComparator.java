/*
 * Orders clean-contact groups by descending groupType and returns 0 for equal types, so a stable
 * sort keeps the existing order of equal types. For example, types 2 and 0 give -1, which puts the
 * type 2 group first.
 */
package com.skt.prod.phonebook.business.cleancontacts;

import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

import java.util.Comparator;

/**
 * Group type 역순, Group 타입이 같다면 유지
 */
final class GroupTypeComparator implements Comparator<CleanContactGroup> {
    final CleanContactsManager manager;

    GroupTypeComparator(final CleanContactsManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(CleanContactGroup lhs, CleanContactGroup rhs) {
        int result = 0;
        if (lhs.groupType > rhs.groupType) {
            result = -1;
        } else if (lhs.groupType < rhs.groupType) {
            result = 1;
        }

        return result;
    }
}
