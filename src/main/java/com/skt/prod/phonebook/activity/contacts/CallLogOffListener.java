/*
 * Dialog click handler that turns off message entries in the call log through SmsCallLogManager,
 * whatever button index it receives.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.event.SmsCallLogManager;

final class CallLogOffListener implements DialogInterface.OnClickListener {
    final MainGroupView mainGroupView;

    CallLogOffListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        SmsCallLogManager.setMessageCallLogEnabled(false);
    }
}
