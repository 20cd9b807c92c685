/*
 * Handles a choice in the exchange dialog for a plain name, number and email address. It passes
 * them to CommunicationLauncher to add a profile or to insert or edit a contact, and results come
 * back under the stored request code.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExchangeDialogListener implements OnDialogListItemClickListener {

    private final Activity activity;
    private final String name;
    private final String number;
    private final String emailAddress;
    private final int requestCode;

    ExchangeDialogListener(Activity activity, String name,
            String number, String emailAddress, int requestCode) {
        this.activity = activity;
        this.name = name;
        this.number = number;
        this.emailAddress = emailAddress;
        this.requestCode = requestCode;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which, int position) {
        PhoneBookUtils.dismissDialog(dialog);
        // Item 0 starts the add-profile flow and item 1 the insert-or-edit flow. Any other item
        // only dismisses the dialog.
        switch (which) {
            case 0:
                CommunicationLauncher.startAddProfile(activity, name, number, emailAddress, requestCode);
                break;
            case 1:
                CommunicationLauncher.startInsertOrEdit(activity, name, number, emailAddress, requestCode);
                break;
        }
    }
}
