/*
 * Runnable that saves the held exchange contact through ExchangeContactDao.updateOrCreateContact.
 * When the DAO returns a nonzero id, it writes that id into the model and records a search log
 * entry that pairs the model with the activity's current search text.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.database.profile.ExchangeContactDao;
import com.skt.prod.phonebook.database.profile.SearchLogDao;

final class ExchangeContactSaveTask2 implements Runnable {

    final SearchActivity activity;
    final ExchangeContactModel model;

    ExchangeContactSaveTask2(SearchActivity activity, ExchangeContactModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void run() {
        ExchangeContactDao exchangeContactDao = new ExchangeContactDao();
        long exchangeId = exchangeContactDao.updateOrCreateContact(model);
        // A zero id counts as nothing saved, so the model keeps its old id and no search log is
        // written.
        if (exchangeId != 0) {
            model.setId(exchangeId);
            SearchLogDao.createExchangeSearchLog(model, SearchActivity.getSearchText(activity));
        }
    }
}
