/*
 * Handles a choice in an exchanged-contact dialog by opening a contact screen prefilled from the
 * ExchangeContactModel, either to insert a new contact or to edit an existing one. The result
 * comes back to the activity under the stored request code.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.utils.ExchangeContactIntents;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExchangeContactIntentListener implements OnDialogListItemClickListener {

    private final ExchangeContactModel contact;
    private final Activity activity;
    private final int requestCode;

    ExchangeContactIntentListener(ExchangeContactModel contact,
            Activity activity, int requestCode) {
        this.contact = contact;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, int position) {
        // The dialog is dismissed first, so it closes even when which matches neither case.
        PhoneBookUtils.dismissDialog(dialog);
        String photoFilePath = PhotoLoader2.getExchangePhotoFilePath(contact.getId());
        // Item 0 builds an insert intent and item 1 an edit intent. Both carry the photo file path
        // looked up by the contact's id, and any other item only closes the dialog.
        switch (which) {
            case 0:
                Intent intent = ExchangeContactIntents.buildIntentForInsertContact(contact, photoFilePath);
                activity.startActivityForResult(intent, requestCode);
                break;
            case 1:
                intent = ExchangeContactIntents.buildIntentForEditContact(contact, photoFilePath);
                activity.startActivityForResult(intent, requestCode);
                break;
        }
    }
}
