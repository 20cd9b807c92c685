/*
 * Dialog click handler that requests the SMS permission for the group view's activity; when it is
 * granted, SmsPermissionGrantedCallback enables message call logs. The pressed button is not
 * checked.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.PermissionType;
import com.skt.prod.phonebook.business.PermissionUtils;

final class SmsPermissionDialogListener implements DialogInterface.OnClickListener {
    final MainGroupView mainGroupView;

    SmsPermissionDialogListener(MainGroupView mainGroupView) {
        this.mainGroupView = mainGroupView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionUtils.requestGeneralPermission(mainGroupView.activity, PermissionType.SMS, new SmsPermissionGrantedCallback(this));
    }
}
