/*
 * Runs the blocked-number check for an Exchange contact's numbers, then shows that contact's popup
 * with the blocked result.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;

import java.util.List;

final class ExchangeContactSearchResultTask extends BlockedNumberCheckTask {

    final SearchActivity activity;
    final ExchangeContactModel exchangeContact;

    ExchangeContactSearchResultTask(SearchActivity activity, List<String> phoneNumberList, ExchangeContactModel exchangeContact) {
        super(activity, phoneNumberList);
        this.activity = activity;
        this.exchangeContact = exchangeContact;
    }

    @Override
    protected void onResult(Boolean blocked) {
        // No popup is shown if the activity started finishing while the check was running.
        if (!activity.isFinishing()) {
            activity.showExchangeContactPopup(exchangeContact, blocked);
        }
    }
}
