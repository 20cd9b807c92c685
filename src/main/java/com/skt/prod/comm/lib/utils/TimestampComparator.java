package com.skt.prod.comm.lib.utils;

import com.skt.prod.comm.lib.database.model.MessageItem;

import java.util.Comparator;

/**
 * Orders MessageItem entries oldest first. Any other element type throws ClassCastException.
 */
final class TimestampComparator implements Comparator<Object> {
    @Override
    public final int compare(Object obj1, Object obj2) {
        MessageItem smsMessage1 = (MessageItem) obj1;
        MessageItem smsMessage2 = (MessageItem) obj2;
        return (smsMessage1.getTimestamp() >= smsMessage2.getTimestamp()) ? 1 : -1;
    }
}
