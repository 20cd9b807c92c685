/*
 * Sorts the merged message list in MessageLoader.loadMessages. It returns 1, -1 or 0 from explicit
 * comparisons, so no long difference is narrowed to int.
 */
package com.skt.prod.comm.lib.utils;

import com.skt.prod.comm.lib.database.model.Message2;

import java.util.Comparator;

/**
 * Orders Message2 entries oldest first. Any other element type throws ClassCastException.
 */
final class TimestampComparator implements Comparator<Object> {
    @Override
    public final int compare(Object first, Object second) {
        Message2 smsMessage1 = (Message2) first;
        Message2 smsMessage2 = (Message2) second;
        return (smsMessage1.getTimestamp() > smsMessage2.getTimestamp()) ? 1 : ((smsMessage1.getTimestamp() < smsMessage2.getTimestamp()) ? -1 : 0);
    }
}
