/*
 * Background task that adds one contact to one group in the contact cache, records a click
 * statistic and then starts a server sync.
 */
package com.skt.prod.phonebook.activity.contacts;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

final class AddToGroupTask extends SafeAsyncTask {

    @Override
    protected final Void doInBackground(Object... params) {
        return addToGroup((Long[]) params);
    }

    /**
     * params must hold the raw contact id at index 0 and the target group id at index 1, as
     * DragDropController passes them.
     */
    private static Void addToGroup(Long... params) {
        long contactId = params[0];
        ArrayList<Long> contactIds = new ArrayList<Long>();
        contactIds.add(Long.valueOf(contactId));

        long groupId = params[1];
        ArrayList<Long> groupIds = new ArrayList<Long>();
        groupIds.add(Long.valueOf(groupId));

        // The cache call takes lists, so each id is wrapped in a one-element list; an exception in
        // any step skips the later steps and is swallowed.
        try {
            ContactCache.getInstance().addContactToGroup(groupIds, contactIds);
            StatManager.getInstance().addClickAction("DragDropActionController", "GRDA", "01");

            ServerSyncManager2.getInstance().sync();
        } catch (Exception e) {}

        return null;
    }
}
