package com.skt.prod.phonebook.database.profile;

import java.util.Comparator;

final class LongAscComparator implements Comparator<Long> {
    @Override
    public final int compare(Long l, Long l2) {
        // Two nulls compare equal; a single null throws NullPointerException on unboxing.
        if (l == l2 || l.longValue() == l2.longValue()) {
            return 0;
        }
        return l.longValue() < l2.longValue() ? -1 : 1;
    }
}
