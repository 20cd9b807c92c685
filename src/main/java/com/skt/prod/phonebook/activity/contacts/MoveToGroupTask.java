/*
 * Background task that moves one contact from a source group to a target group in the contact
 * cache, records a click statistic and syncs with the server. On success it then broadcasts an
 * internal intent on the main thread.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

final class MoveToGroupTask extends SafeAsyncTask {

    @Override
    protected final Boolean doInBackground(Object... params) {
        return moveToGroup((Long[]) params);
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        Boolean result = (Boolean) resultObject;
        super.onPostExecute(result);

        // Unboxing is safe here because moveToGroup always returns a non-null Boolean, and it is
        // false when any step threw.
        if (result) {
            Intent contactsMoveIntent = new Intent("com.skt.prod.phonebook.CONTACTS_MOVED_TO_OTHER_GROUP_INTERNAL");
            BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(contactsMoveIntent);
        }
    }

    /**
     * params order is source group id, target group id, raw contact id. An exception in the cache,
     * statistic or sync step returns FALSE, so no broadcast is sent even if the cache move itself
     * had already succeeded.
     */
    private static Boolean moveToGroup(Long... params) {
        long beforeGroupId = params[0];

        long groupId = params[1];
        ArrayList<Long> groupIds = new ArrayList<Long>();
        groupIds.add(Long.valueOf(groupId));

        long contactId = params[2];
        ArrayList<Long> contactIds = new ArrayList<Long>();
        contactIds.add(Long.valueOf(contactId));

        try {
            ContactCache.getInstance().moveGroupOfContact(beforeGroupId, groupIds, contactIds);
            StatManager.getInstance().addClickAction("DragDropActionController", "GRDA", "00");

            ServerSyncManager2.getInstance().sync();
        } catch (Exception e) {
            return Boolean.FALSE;
        }

        return Boolean.TRUE;
    }
}
