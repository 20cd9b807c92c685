/*
 * Reloads the activity's contact list only for the REFRESH_CONTACTS_LIST_DB_INTERNAL action and
 * ignores every other action. Calling equals on the constant means a null action doesn't throw.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshContactsReceiver extends BroadcastReceiver {
    private final MultiCheckActivity activity;

    RefreshContactsReceiver(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL".equals(intent.getAction())) {
            activity.refreshContactList();
        }
    }
}
