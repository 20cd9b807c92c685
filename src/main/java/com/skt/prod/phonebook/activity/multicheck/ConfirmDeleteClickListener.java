/*
 * Dialog button handler that keeps the item list given at construction and, on any click, passes
 * it with the activity to MultiCheckActivity.requestConnectProfiles; the button index is ignored.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener {
    private final MultiCheckActivity activity;
    private final ArrayList items;

    ConfirmDeleteClickListener(final MultiCheckActivity activity, final ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MultiCheckActivity.requestConnectProfiles(activity, items);
    }
}
