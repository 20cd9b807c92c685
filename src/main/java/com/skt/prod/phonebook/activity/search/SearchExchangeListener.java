/*
 * Receives the result of a directory (GAL) contact search and rebuilds the fragment's exchange
 * results from it. Each completion replaces the list, records in AccountPreferences whether
 * authentication failed, marks the exchange search done and tells exchangeTask it is no longer
 * running.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.exchange.GALContact;
import com.skt.prod.comm.lib.exchange.GALSearchTask;
import com.skt.prod.comm.lib.exchange.OnSearchCompletedListener;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.ArrayList;

final class SearchExchangeListener implements OnSearchCompletedListener {
    private final SearchResultFragment fragment;
    private final String query;

    SearchExchangeListener(SearchResultFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void onSearchCompleted(int resultCode, GALSearchTask task) {
        fragment.exchangeResults.clear();

        // An authentication failure is represented by a single exchange item flagged as an
        // auth-fail item, in place of any contacts.
        if (resultCode == GALSearchTask.SEARCH_RESULT_AUTH_FAIL) {
            AccountPreferences.getInstance().setExchangeAuthFail(true);
            SearchItem2 item = new SearchItem2();
            item.setType(SearchItem2.TYPE_EXCHANGE);
            item.setExchangeAuthFailItem(true);
            fragment.exchangeResults.add(item);
        } else if (task != null) {
            AccountPreferences.getInstance().setExchangeAuthFail(false);
            if (task.getContacts() != null) {
                ArrayList<ExchangeContactModel> list = new ArrayList<>();
                for (GALContact contact : task.getContacts()) {
                    // Each contact is wrapped together with the query that produced it.
                    list.add(new ExchangeContactModel(contact, query));
                }
                for (ExchangeContactModel exchange : list) {
                    SearchItem2 item = new SearchItem2();
                    item.setExchange(exchange);
                    item.setType(SearchItem2.TYPE_EXCHANGE);
                    fragment.exchangeResults.add(item);
                }
            }
        }

        fragment.exchangeSearchState = SearchResultFragment.STATE_DONE;
        fragment.exchangeTask.setRunning(false);
    }

    @Override
    public final void onSearchStopped() {
        fragment.exchangeSearchState = SearchResultFragment.STATE_DONE;
    }
}
