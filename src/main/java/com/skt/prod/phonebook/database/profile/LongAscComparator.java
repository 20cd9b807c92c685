/*
 * Orders Long values ascending by numeric value. The same reference, including two nulls, compares
 * as 0, while a single null throws.
 */
package com.skt.prod.phonebook.database.profile;

import java.util.Comparator;

final class LongAscComparator implements Comparator<Long> {
    @Override
    public final int compare(Long first, Long second) {
        if (first == second || first.longValue() == second.longValue()) {
            return 0;
        }
        return first.longValue() < second.longValue() ? -1 : 1;
    }
}
