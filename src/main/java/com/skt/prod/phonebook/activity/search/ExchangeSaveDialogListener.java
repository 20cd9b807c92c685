/*
 * Click handler for a dialog list about one exchange contact. It always dismisses the dialog first
 * and then looks only at the payload code. Only payload 17 acts, passing the activity and the held
 * model to CommunicationLauncher; every other payload just leaves the dialog closed.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.DialogInterface;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ExchangeSaveDialogListener implements OnDialogListItemClickListener {
    final SearchActivity activity;
    final ExchangeContactModel model;

    ExchangeSaveDialogListener(SearchActivity activity, ExchangeContactModel exchangeContactModel) {
        this.activity = activity;
        this.model = exchangeContactModel;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which, int payload) {
        // Dismissal comes before the switch, so the dialog also closes for payloads that trigger
        // nothing.
        PhoneBookUtils.dismissDialog(dialog);
        switch (payload) {
        case 17:
            // save the exchange contact into the phone book
            CommunicationLauncher.getInstance().commSaveExchangeContact(activity, model);
            // Any payload other than 17 is a no-op beyond the dismissal above.
            break;
        default:
            break;
        }
    }
}
