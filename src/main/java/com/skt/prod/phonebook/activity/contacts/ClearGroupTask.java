/*
 * Background task that removes one contact from its groups in the contact cache, records a click
 * statistic and then starts a server sync.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

final class ClearGroupTask extends SafeAsyncTask {

    @Override
    protected final Void doInBackground(Object... params) {
        return clearGroup((Long[]) params);
    }

    /**
     * Only params[0], the raw contact id, is read; it is wrapped in a one-element list for the
     * cache call.
     */
    private static Void clearGroup(Long... params) {
        long contactId = params[0];
        ArrayList<Long> contactIds = new ArrayList<Long>();
        contactIds.add(Long.valueOf(contactId));

        // An exception in any step skips the steps after it and is swallowed silently.
        try {
            ContactCache.getInstance().clearGroupOfContact(contactIds);
            StatManager.getInstance().addClickAction("DragDropActionController", "GRDA", "02");

            ServerSyncManager2.getInstance().sync();
        } catch (Exception e) {}

        return null;
    }
}
