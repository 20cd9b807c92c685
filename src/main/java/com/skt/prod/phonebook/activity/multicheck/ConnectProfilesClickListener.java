/*
 * On any dialog button click, builds a new ProfileConnectTask for the item list captured at
 * construction and starts it. The list reference is stored, not copied, so the task sends whatever
 * that list holds at click time.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ConnectProfilesClickListener implements DialogInterface.OnClickListener {
    private final MultiCheckActivity activity;
    private final ArrayList items;

    ConnectProfilesClickListener(final MultiCheckActivity activity, final ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final ProfileConnectTask task = new ProfileConnectTask(activity, items);
        task.execute();
    }
}
