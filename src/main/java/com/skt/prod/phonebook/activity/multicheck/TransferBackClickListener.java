/*
 * Back button on the transfer screen: it leaves search mode if search is active, and otherwise
 * closes the screen.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class TransferBackClickListener extends SingleClickListener {
    final TransferSelectActivity activity;

    TransferBackClickListener(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        // The keyboard is hidden first in both branches, so it never stays open after search mode
        // ends or the screen closes.
        activity.hideSearchKeyPad();

        if (activity.searchMode)
            activity.exitSearchMode();
        else
            activity.finish();
    }
}
