/*
 * Empties the activity's checkedGroupIds when a dialog is cancelled, and does nothing when that
 * collection is null, so a dismissed dialog leaves no group chosen.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class ClearOnCancelListener implements DialogInterface.OnCancelListener {
    private final MultiCheckActivity activity;

    ClearOnCancelListener(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        if (activity.checkedGroupIds != null) {
            activity.checkedGroupIds.clear();
        }
    }
}
