/*
 * On any dialog click, runs a ContactGroupTask with mode 105 when focusSearchField returns true
 * and 102 otherwise. focusSearchField is called first, so anything it does happens before the task
 * starts.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.content.DialogInterface;

final class ModeClickListener implements DialogInterface.OnClickListener {
    private final MultiCheckActivity activity;

    ModeClickListener(final MultiCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int pos) {
        final int mode = activity.focusSearchField() ? 105 : 102;
        new ContactGroupTask(activity).execute(mode);
    }
}
