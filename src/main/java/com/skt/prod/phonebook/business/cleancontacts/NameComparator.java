/*
 * Orders groups by the name of each group's first contact, compared with HangulUtils.compare.
 */
package com.skt.prod.phonebook.business.cleancontacts;

import com.skt.prod.comm.lib.utils.HangulUtils;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

import java.util.Comparator;

final class NameComparator implements Comparator<CleanContactGroup> {
    final CleanContactsManager manager;

    NameComparator(final CleanContactsManager manager) {
        this.manager = manager;
    }

    @Override
    public final int compare(CleanContactGroup lhs, CleanContactGroup rhs) {
        String lName = "";
        String rName = "";
        // For an empty group, getCleanContactData(0) returns null and getName throws. The catch
        // then leaves any unread name as an empty string, so the comparison still runs.
        try {
            lName = lhs.getCleanContactData(0).getName();
            rName = rhs.getCleanContactData(0).getName();
        } catch (Exception e) {
        }

        return HangulUtils.compare(lName, rName);
    }

}
