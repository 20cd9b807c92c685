/*
 * Keeps two indexes of the same registrations, by receiver and by action, both guarded by the
 * mReceivers lock. Registering adds an entry to both indexes, and unregistering removes it from
 * both. sendBroadcast looks up only the action index to pick matching entries. Each entry's
 * registered flag lets an unregistration made after a broadcast was queued still stop that
 * delivery.
 */
package com.skt.prod.comm.lib.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * In-process broadcast bus. Receivers registered here get only the intents sent through
 * sendBroadcast of this same process, never system or other apps' broadcasts, and the intents
 * never leave the process.
 * <p>
 * sendBroadcast matches the intent against the registered filters at once and queues it; the
 * matching receivers get it later on the main thread (CallbackHandler runs
 * processPendingBroadcasts), in the order the broadcasts were sent.
 */
public final class BroadcastManager {

    /**
     * The what code of the single message type. At most one such message waits in the handler
     * queue at a time.
     */
    static final int MSG_EXEC_PENDING_BROADCASTS = 1;

    private static final Object sLock = new Object();
    private static BroadcastManager sInstance;

    private final Context mAppContext;
    private final CallbackHandler mHandler;

    /** Each receiver with the entries it was registered under. */
    private final HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>> mReceivers =
            new HashMap<BroadcastReceiver, ArrayList<ReceiverEntry>>();
    /** Each action with the entries whose filter names it. */
    private final HashMap<String, ArrayList<ReceiverEntry>> mActions =
            new HashMap<String, ArrayList<ReceiverEntry>>();
    private final ArrayList<IntentWithReceivers> mPendingBroadcasts = new ArrayList<IntentWithReceivers>();

    public static BroadcastManager getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                // Keeps the application context, not the caller's, so the singleton never holds an
                // Activity. The first caller's context decides it for all later calls.
                sInstance = new BroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    private BroadcastManager(Context context) {
        mAppContext = context;
        // The handler runs on the main looper, so delivery always happens on the main thread,
        // whichever thread sent the broadcast.
        mHandler = new CallbackHandler(this, context.getMainLooper());
    }

    /**
     * Registers the receiver for the intents the filter matches. A receiver may be registered
     * more than once, with different filters.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            ReceiverEntry entry = new ReceiverEntry(filter, receiver);
            entry.registered = true;

            ArrayList<ReceiverEntry> entries = mReceivers.get(receiver);
            if (entries == null) {
                entries = new ArrayList<ReceiverEntry>(1);
                mReceivers.put(receiver, entries);
            }
            // One list per receiver, so unregisterReceiver can find all its entries without
            // scanning mActions.
            entries.add(entry);

            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverEntry> actionEntries = mActions.get(action);
                if (actionEntries == null) {
                    actionEntries = new ArrayList<ReceiverEntry>(1);
                    mActions.put(action, actionEntries);
                }
                // An entry is listed under each of its filter's actions. A filter without actions
                // is never listed and so never matches.
                actionEntries.add(entry);
            }
        }
    }

    /**
     * Removes every registration of the receiver. Broadcasts already queued for it are not
     * delivered any more.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            ArrayList<ReceiverEntry> entries = mReceivers.remove(receiver);
            if (entries == null) {
                return;
            }
            for (ReceiverEntry entry : entries) {
                // Cleared before the action lists are pruned, so a broadcast already copied into
                // the pending queue skips this receiver.
                entry.registered = false;
                for (int i = 0; i < entry.filter.countActions(); i++) {
                    String action = entry.filter.getAction(i);
                    ArrayList<ReceiverEntry> actionEntries = mActions.get(action);
                    if (actionEntries != null) {
                        actionEntries.remove(entry);
                        if (actionEntries.isEmpty()) {
                            // Empty lists are dropped, so sendBroadcast returns false at once for
                            // actions nobody listens to.
                            mActions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /**
     * Queues the intent for every receiver whose filter matches it (action, type, scheme, data
     * and categories, as IntentFilter.match decides).
     *
     * @return true if at least one receiver matched
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (mReceivers) {
            String action = intent.getAction();
            // Resolving the MIME type may query the content resolver for a content URI, and it
            // runs while the lock is held.
            String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();

            ArrayList<ReceiverEntry> entries = mActions.get(action);
            if (entries == null) {
                return false;
            }

            ArrayList<ReceiverEntry> receivers = null;
            for (ReceiverEntry entry : entries) {
                // Skips an entry met twice. This happens when its filter lists the same action
                // twice, so the entry appears twice in this action's list.
                if (receivers != null && receivers.contains(entry)) {
                    continue;
                }
                int match = entry.filter.match(action, type, scheme, data, categories, "BroadcastManager");
                if (match >= 0) {
                    if (receivers == null) {
                        receivers = new ArrayList<ReceiverEntry>();
                    }
                    receivers.add(entry);
                }
            }

            if (receivers == null) {
                return false;
            }

            mPendingBroadcasts.add(new IntentWithReceivers(intent, receivers));
            // One message is enough however many broadcasts are queued, because a single run of
            // processPendingBroadcasts empties the whole queue.
            if (!mHandler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                mHandler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
            }
            return true;
        }
    }

    /**
     * Delivers the queued broadcasts; runs on the main thread. Broadcasts sent while receivers
     * run are delivered in the next round of the same call.
     */
    void processPendingBroadcasts() {
        while (true) {
            IntentWithReceivers[] broadcasts;
            synchronized (mReceivers) {
                int count = mPendingBroadcasts.size();
                if (count <= 0) {
                    return;
                }
                // The queue is copied and cleared under the lock, then receivers run outside it. A
                // receiver may therefore register, unregister or send without deadlock, and sends
                // made meanwhile are picked up by the next loop turn.
                broadcasts = mPendingBroadcasts.toArray(new IntentWithReceivers[count]);
                mPendingBroadcasts.clear();
            }
            for (IntentWithReceivers broadcast : broadcasts) {
                for (ReceiverEntry entry : broadcast.receivers) {
                    // Checked for each delivery, so unregistering inside an earlier onReceive
                    // stops later deliveries in the same batch.
                    if (entry.registered) {
                        entry.receiver.onReceive(mAppContext, broadcast.intent);
                    }
                }
            }
        }
    }
}
