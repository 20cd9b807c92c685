/*
 * Runs the blocked-number check for a contact's numbers, then opens the contact popup with the
 * blocked flag the check produced.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.database.model.ContactData;

import java.util.List;

final class ContactSearchResultTask extends BlockedNumberCheckTask {

    final SearchActivity activity;
    final ContactData contact;

    ContactSearchResultTask(SearchActivity activity, List<String> phoneNumberList, ContactData contact) {
        super(activity, phoneNumberList);
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    protected void onResult(Boolean blocked) {
        // Skips the popup if the activity is finishing when the result arrives.
        if (!activity.isFinishing()) {
            SearchActivity.openContactPopup(activity, contact, blocked);
        }
    }
}
