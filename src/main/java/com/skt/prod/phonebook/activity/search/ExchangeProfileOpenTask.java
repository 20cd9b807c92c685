/*
 * Opens an Exchange contact's profile after first saving it locally. doInBackground upserts the
 * contact, sets the returned id and logs the search; onPostExecute then launches the detail
 * screen. Because the save finishes before the screen opens, the screen receives a model carrying
 * the stored id whenever the write succeeded.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.activity.profile.ExchangeProfileDetailActivity;
import com.skt.prod.phonebook.database.profile.ExchangeContactDao;
import com.skt.prod.phonebook.database.profile.SearchLogDao;

final class ExchangeProfileOpenTask extends SafeAsyncTask {

    final SearchActivity activity;
    final ExchangeContactModel exchangeContact;

    ExchangeProfileOpenTask(SearchActivity activity, ExchangeContactModel exchangeContact) {
        this.activity = activity;
        this.exchangeContact = exchangeContact;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        long id = new ExchangeContactDao().updateOrCreateContact(exchangeContact);

        // A 0 id skips both the id update and the search log, but the profile still opens.
        if (id != 0) {
            exchangeContact.setId(id);

            SearchLogDao.createExchangeSearchLog(exchangeContact, SearchActivity.getSearchText(activity));
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The detail screen is launched only if the activity is not already finishing.
        if (!activity.isFinishing()) {
            ExchangeProfileDetailActivity.invokeActivity(activity, exchangeContact);
        }
    }
}
