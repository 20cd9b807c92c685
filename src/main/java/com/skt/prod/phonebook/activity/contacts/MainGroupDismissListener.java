package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

/**
 * Any dismissal, not only a button press, clears the group view's call log popup.
 */
final class MainGroupDismissListener implements DialogInterface.OnDismissListener {
    final MainGroupView mainGroupView;

    MainGroupDismissListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onDismiss(DialogInterface diag) {
        MainGroupView.clearCallLogPopup(mainGroupView);
    }
}
