/*
 * Sends clicks on the transfer screen's search field, custom-number button and share button to the
 * matching activity actions.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;

final class TransferActionClickListener extends SingleClickListener {
    final TransferSelectActivity activity;

    TransferActionClickListener(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleClick(View v) {
        switch (v.getId()) {
            case R.id.transferSearchInput:
                activity.enterSearchMode();
                break;
            case R.id.transferCustomNumberAddContainer:
                activity.addCustomNumber();
                break;
            case R.id.transferShareBtn:
                activity.showTransferConfirmDialog();
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
