/*
 * Finishes the profile detail activity whenever the attached dialog is dismissed, whether through
 * a button, the back key or a cancel.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final ProfileDetailActivity activity;

    FinishOnDismissListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
