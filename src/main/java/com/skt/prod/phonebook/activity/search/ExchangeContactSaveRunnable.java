/*
 * Background job from the Exchange call action. It upserts the contact locally and, if the write
 * succeeds, writes a search-log entry for it.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.profile.ExchangeContactDao;
import com.skt.prod.phonebook.database.profile.SearchLogDao;

final class ExchangeContactSaveRunnable implements Runnable {
    final ExchangeContactActionDialogListener parent;

    ExchangeContactSaveRunnable(ExchangeContactActionDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        long id = new ExchangeContactDao().updateOrCreateContact(parent.exchangeContact);

        // An id of 0 is treated as a failed write: the model keeps its old id and no search log is
        // written.
        if (id != 0) {
            parent.exchangeContact.setId(id);

            SearchLogDao.createExchangeSearchLog(parent.exchangeContact, SearchActivity.getSearchText(parent.activity));
        }
    }
}
