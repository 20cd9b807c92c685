/*
 * Reacts to internal broadcasts while GroupEditActivity is alive: group-list or contact updates
 * reload the list, and the DSLV_EV_ERR action closes the screen.
 */
package com.skt.prod.phonebook.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class GroupEditReceiver extends BroadcastReceiver {
    final GroupEditActivity activity;

    GroupEditReceiver(final GroupEditActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Delegates to the one-argument constructor; the byte value is not used.
     */
    GroupEditReceiver(final GroupEditActivity activity, final byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Broadcasts that arrive after finish() has begun, or come without an intent or action,
        // are dropped so a closing screen is not reloaded.
        if (activity.isFinishing() || intent == null) {
            return;
        }
        final String str = intent.getAction();
        if (str == null) {
            return;
        }
        if ("com.skt.prod.phonebook.UPDATE_GROUP_LIST_INTERNAL".equals(str) || "com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(str)) {
            // Group list or contacts changed: refresh the screen
            GroupEditActivity.reloadGroupList(activity);
        } else if ("com.skt.prod.phonebook.DSLV_EV_ERR".equals(str)) {
            activity.finish();
        }
    }
}
