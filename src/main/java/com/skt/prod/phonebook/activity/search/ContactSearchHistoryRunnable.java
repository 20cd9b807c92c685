/*
 * Runnable that logs a contact as a search hit together with the activity's search text.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.database.model.ContactData;

final class ContactSearchHistoryRunnable implements Runnable {

    final SearchActivity activity;
    final ContactData contact;

    ContactSearchHistoryRunnable(SearchActivity activity, ContactData contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void run() {
        // The text is read when run executes, not when the runnable was built.
        SearchLogDao.createContactSearchLog(contact, SearchActivity.getSearchText(activity));
    }
}
