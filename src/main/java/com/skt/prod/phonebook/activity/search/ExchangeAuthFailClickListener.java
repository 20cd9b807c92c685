/*
 * Handles a click on the Exchange authentication-failure notice. It saves a do-not-show-again
 * preference, then broadcasts a request to reload Exchange data.
 */
package com.skt.prod.phonebook.activity.search;

import android.content.Intent;
import android.view.View;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.SingleClickListener;

final class ExchangeAuthFailClickListener extends SingleClickListener {
    final SearchResultViewHolder owner;
    final SearchResultAdapter2 adapter;

    ExchangeAuthFailClickListener(SearchResultViewHolder owner, SearchResultAdapter2 adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public boolean onSingleClick(View v) {
        // Set first, so the flag is already stored by the time the reload broadcast goes out.
        AccountPreferences.getInstance().setExchangeAuthFailDoNotShowAgain(true);

        // exchange 데이터 다시 로드 요청
        BroadcastManager.getInstance(adapter.getContext()).sendBroadcast(new Intent("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA"));

        return false;
    }
}
