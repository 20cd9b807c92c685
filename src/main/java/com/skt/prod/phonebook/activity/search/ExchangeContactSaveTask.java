/*
 * Async task behind the Exchange save action. It upserts the contact in the background and copies
 * a nonzero id onto the model. Then, on completion, it opens the save-contact flow unless the
 * activity is finishing.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.business.CommunicationLauncher;
import com.skt.prod.phonebook.database.profile.ExchangeContactDao;

final class ExchangeContactSaveTask extends SafeAsyncTask {
    final ExchangeContactActionDialogListener parent;

    ExchangeContactSaveTask(ExchangeContactActionDialogListener parent) {
        this.parent = parent;
    }

    @Override
    protected Object doInBackground(Object[] args) {
        long id = new ExchangeContactDao().updateOrCreateContact(parent.exchangeContact);

        // A 0 id leaves the model's id unchanged, but onPostExecute still launches the save flow.
        if (id != 0) {
            parent.exchangeContact.setId(id);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!parent.activity.isFinishing()) {
            CommunicationLauncher.getInstance().commSaveExchangeContact(parent.activity, parent.exchangeContact);
        }
    }
}
