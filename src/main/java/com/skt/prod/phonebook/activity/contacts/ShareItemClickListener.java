/*
 * Handles a tap on a share dialog row: position 0 opens this app's transfer screen for the
 * dialog's target, and any other position sends a plain-text message to the chosen app's package.
 * In both cases the dialog is dismissed afterwards.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.AdapterView;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.multicheck.TransferSelectActivity;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    
    private final ContactShareDialog dialog;
    
    ShareItemClickListener(ContactShareDialog dialog) {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View,
     * int, long)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the transfer entry added first in ContactShareDialog.onCreate; shareTarget
        // picks the invoke method and whether the contact id or the number and name are passed.
        if (position == 0) {
            switch (dialog.shareTarget) {
                case CONTACT: {
                    TransferSelectActivity.invokeActivityForContactTransfer(dialog.activity, dialog.contactId);
                    break;
                }
                case NOT_SAVED: {
                    TransferSelectActivity.invokeActivityForNotSavedContactTransfer(dialog.activity, dialog.phoneNumber, dialog.displayName);
                    break;
                }
                case MY_PROFILE: {
                    TransferSelectActivity.invokeActivityForMyProfileTransfer(dialog.activity, dialog.phoneNumber, dialog.displayName);
                    break;
                }
            }
        }
        else {
            // Other positions index the dialog's shareApps directly, the same list the adapter
            // shows, so list rows and entries line up.
            ActivityInfo activity = dialog.shareApps.get(position);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Setting the package limits resolution to the chosen app's package, and
            // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            intent.setPackage(activity.packageName);
            intent.setType("text/plain");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The text fills share_contact_message with profileName, displayName and the number
            // formatted by PhoneNumberUtils; profileName is null if the background task has not
            // finished.
            intent.putExtra(Intent.EXTRA_TEXT, dialog.activity.getString(R.string.share_contact_message,
                                                                         dialog.profileName,
                                                                         dialog.displayName,
                                                                         PhoneNumberUtils.formatNumber(dialog.phoneNumber)));
            dialog.activity.startActivity(intent);
        }
        PhoneBookUtils.dismissDialog(dialog);
    }

}
