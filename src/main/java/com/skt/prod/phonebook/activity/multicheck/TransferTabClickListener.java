/*
 * Maps the contact, group and recent-call tab buttons to the matching tab switch on the transfer
 * screen.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

import com.skt.prod.phonebook.R;

final class TransferTabClickListener implements View.OnClickListener {
    final TransferSelectActivity activity;

    TransferTabClickListener(TransferSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.transferTabContactBtn:
                activity.selectContactTab();
                break;
            case R.id.transferTabGroupBtn:
                activity.selectGroupTab();
                break;
            case R.id.transferTabRecentCallBtn:
                activity.selectRecentCallTab();
                break;
            // Clicks from views other than the three tab buttons are ignored.
            default:
                break;
        }
    }
}
