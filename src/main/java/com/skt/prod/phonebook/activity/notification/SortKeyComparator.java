/*
 * Orders alert items by sort key with the default-locale Collator, breaking ties by registration
 * timestamp, newest first.
 */
package com.skt.prod.phonebook.activity.notification;

import java.text.Collator;
import java.util.Comparator;

final class SortKeyComparator implements Comparator<NotificationItem> {

    private final Collator collator;

    public SortKeyComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(NotificationItem o1, NotificationItem o2) {
        final int result;

        // A null first item sorts after the other; a null second item compares as equal.
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return 0;
        }

        result = collator.compare(o1.getSortKey(), o2.getSortKey());

        // For the tie-break the arguments are swapped, so later timestamps come first.
        return result == 0 ?
                collator.compare(o2.getModel().getRegYmdt(), o1.getModel().getRegYmdt()) : result;
    }

}
