/*
 * Sorts the contacts inside one group by a display string chosen from the group's type, compared
 * with HangulUtils.compare.
 */
package com.skt.prod.phonebook.business.cleancontacts.model;

import com.skt.prod.comm.lib.utils.HangulUtils;

import java.util.Comparator;

/**
 * 각 그룹내의 컨택트들을 정렬하는 comparator - 번호, 이메일, 이름
 */
final class ItemComparator implements Comparator<CleanContact> {
    final CleanContactGroup group;

    ItemComparator(final CleanContactGroup group) {
        this.group = group;
    }

    @Override
    public final int compare(CleanContact lhs, CleanContact rhs) {
        String left;
        String right;

        // Type 0 compares phone strings, type 2 compares valid-email strings, and any other type
        // compares names. The phone and email strings stay null for contacts without such data, so
        // null can reach the comparison.
        if (this.group.groupType == 0) {
            left = lhs.getPhoneNumbersStr();
            right = rhs.getPhoneNumbersStr();

        } else if (this.group.groupType == 2) {
            left = lhs.getEmailAddressesStr();
            right = rhs.getEmailAddressesStr();

        } else {
            left = lhs.getName();
            right = rhs.getName();

        }

        return HangulUtils.compare(left, right);
    }

}
