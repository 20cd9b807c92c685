/*
 * Runs once the SMS permission is granted. It turns on message entries in the call log and shows a
 * short toast saying these logs now appear on the call log page, reaching the activity through the
 * dialog listener that created it.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.OnPermissionGrantedListener;
import com.skt.prod.phonebook.business.event.SmsCallLogManager;

final class SmsPermissionGrantedCallback implements OnPermissionGrantedListener {
    final SmsPermissionDialogListener permissionDialogListener;

    SmsPermissionGrantedCallback(SmsPermissionDialogListener permissionDialogListener) {
        this.permissionDialogListener = permissionDialogListener;
    }

    @Override
    public final void onGranted() {
        SmsCallLogManager.setMessageCallLogEnabled(true);
        MessageToast.showToastMessage(permissionDialogListener.mainGroupView.activity, R.string.now_you_can_see_message_logs_in_call_logs_page, Toast.LENGTH_SHORT, true);
    }
}
