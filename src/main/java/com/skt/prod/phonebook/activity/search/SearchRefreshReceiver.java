package com.skt.prod.phonebook.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SearchRefreshReceiver extends BroadcastReceiver {
    private final SearchResultFragment fragment;

    SearchRefreshReceiver(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL")) {
            // Contact changes only mark the cache old; ContactSearchTask2 reloads it on the next
            // search.
            this.fragment.searchedCache.setOldData(true);
        } else if (intent.getAction().equals("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA")) {
            // Exchange account changes drop the client, so it is rebuilt from the new settings,
            // and the directory is searched again at once; other actions are ignored.
            this.fragment.exchangeClient = null;
            this.fragment.startExchangeSearch(this.fragment.searchKeyword);
            this.fragment.refreshResultList(false, false);
        }
    }
}
