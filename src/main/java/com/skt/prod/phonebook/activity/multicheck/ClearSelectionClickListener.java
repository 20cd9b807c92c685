/*
 * Dialog button handler that empties the activity's checkedGroupIds on every click, whatever
 * button index arrives; a null collection is left as it is.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class ClearSelectionClickListener implements DialogInterface.OnClickListener {
    private final MultiCheckActivity activity;

    ClearSelectionClickListener(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (activity.checkedGroupIds != null) {
            activity.checkedGroupIds.clear();
        }
    }
}
