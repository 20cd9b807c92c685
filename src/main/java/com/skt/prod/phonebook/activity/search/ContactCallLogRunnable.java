/*
 * Writes a contact search-log entry on a background thread. It takes the contact and activity from
 * the dialog listener that created it and reads the search text when it runs.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.profile.SearchLogDao;

final class ContactCallLogRunnable implements Runnable {
    final ContactActionDialogListener parent;

    ContactCallLogRunnable(ContactActionDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SearchLogDao.createContactSearchLog(parent.contact, SearchActivity.getSearchText(parent.activity));
    }
}
