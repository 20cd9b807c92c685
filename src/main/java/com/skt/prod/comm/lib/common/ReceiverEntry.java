/*
 * Links one BroadcastReceiver with the IntentFilter it was added with. The filter and receiver are
 * final; only the registered flag, which starts false, can change.
 */
package com.skt.prod.comm.lib.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

final class ReceiverEntry {

    final IntentFilter filter;
    boolean registered;
    final BroadcastReceiver receiver;

    ReceiverEntry(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public final String toString() {
        // Produces text of the form "Receiver{<receiver> filter=<filter>}"; the builder starts
        // with room for 128 characters.
        StringBuilder builder = new StringBuilder(128);
        builder.append("Receiver{");
        builder.append(receiver);
        builder.append(" filter=");
        builder.append(filter);
        builder.append("}");
        return builder.toString();
    }

}
