/*
 * Exercises BroadcastManager's register, send and unregister cycle on the application context.
 * sendBroadcast reports whether any registered receiver matched the action. The receivers
 * themselves run only when the main looper is idled, so the test idles it explicitly after each
 * send. Once the receiver is unregistered, a matching send reports false and the received list
 * stays at one entry.
 */
package com.skt.prod.comm.lib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-process broadcast bus: a broadcast reaches the receivers registered for its action, on
 * the main thread (through CallbackHandler), and no longer once they are unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTest {

    @Test
    public void deliversBroadcastToRegisteredReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        BroadcastManager manager = BroadcastManager.getInstance(context);
        final List<String> received = new ArrayList<String>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction() + ":" + intent.getStringExtra("key"));
            }
        };
        // Only TEST_PING is in the filter, so the TEST_OTHER send below finds no receiver.
        manager.registerReceiver(receiver, new IntentFilter("com.skt.prod.phonebook.TEST_PING"));

        // true here means a receiver matched, not that it has run; its extra "one" is checked
        // after delivery.
        assertTrue(manager.sendBroadcast(new Intent("com.skt.prod.phonebook.TEST_PING").putExtra("key", "one")));
        assertFalse(manager.sendBroadcast(new Intent("com.skt.prod.phonebook.TEST_OTHER")));
        // Delivery is queued for the main looper, not done inside sendBroadcast.
        assertTrue(received.isEmpty());

        // Running the queued main-looper work delivers the one matching broadcast; the TEST_OTHER
        // send left nothing to run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("com.skt.prod.phonebook.TEST_PING:one"), received);

        manager.unregisterReceiver(receiver);
        // With no receiver left the send reports false, and idling afterwards shows nothing was
        // queued.
        assertFalse(manager.sendBroadcast(new Intent("com.skt.prod.phonebook.TEST_PING").putExtra("key", "two")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
