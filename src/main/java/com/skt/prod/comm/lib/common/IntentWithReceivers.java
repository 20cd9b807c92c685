/*
 * Pairs an Intent with a list of ReceiverEntry objects; the constructor stores both references as
 * given.
 */
package com.skt.prod.comm.lib.common;

import android.content.Intent;

import java.util.ArrayList;

final class IntentWithReceivers {

    final Intent intent;
    final ArrayList<ReceiverEntry> receivers;

    IntentWithReceivers(Intent originalIntent, ArrayList<ReceiverEntry> originalReceivers) {
        intent = originalIntent;
        receivers = originalReceivers;
    }

}
