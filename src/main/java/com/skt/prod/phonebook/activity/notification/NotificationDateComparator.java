/*
 * Orders notification items newest first by comparing their registration timestamp strings with
 * the default-locale Collator.
 */
package com.skt.prod.phonebook.activity.notification;

import java.text.Collator;
import java.util.Comparator;

final class NotificationDateComparator implements Comparator<NotificationItem> {

    private final Collator collator;

    public NotificationDateComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public int compare(NotificationItem o1, NotificationItem o2) {

        // A null first item sorts after the other; a null second item compares as equal.
        if (o1 == null) {
            return 1;
        }
        if (o2 == null) {
            return 0;
        }

        // Arguments are swapped so that later timestamps sort first.
        return collator.compare(o2.getModel().getRegYmdt(), o1.getModel().getRegYmdt());

    }

}
