package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

/**
 * Any dismissal, not only a button press, calls cancelAuto on the group view.
 */
final class MainGroupDismissListener implements DialogInterface.OnDismissListener {
    final MainGroupView mainGroupView;

    MainGroupDismissListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onDismiss(DialogInterface diag) {
        mainGroupView.cancelAuto();
    }
}
