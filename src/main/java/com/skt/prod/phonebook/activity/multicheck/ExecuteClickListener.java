/*
 * On any dialog click, starts a ContactGroupTask when at least one contact is checked, passing 100
 * in move mode and 101 otherwise. It then empties checkedGroupIds if present, so the chosen groups
 * are dropped even when no task runs.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class ExecuteClickListener implements DialogInterface.OnClickListener {
    private final MultiCheckActivity activity;

    ExecuteClickListener(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int pos) {
        if (activity.adapter.getCheckItemList().size() > 0) {
            if (activity.isMoveMode) {
                new ContactGroupTask(activity).execute(100);
            } else {
                new ContactGroupTask(activity).execute(101);
            }
        }
        if (activity.checkedGroupIds != null) {
            activity.checkedGroupIds.clear();
        }
    }
}
