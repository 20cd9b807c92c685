/*
 * Turns a finished directory search into the fragment's exchange result items and then redraws the
 * list. On an authentication failure, the failure is recorded in AccountPreferences and shown as
 * one marker item. Otherwise the flag is cleared and each returned contact becomes a TYPE_EXCHANGE
 * item. The fragment's exchangeSearchTask running flag decides whether the result is still wanted,
 * and it is cleared once the result is applied.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.comm.lib.exchange.GALContact;
import com.skt.prod.comm.lib.exchange.GALSearchTask;
import com.skt.prod.comm.lib.exchange.OnSearchCompletedListener;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.ArrayList;

/**
 * Exchange 결과 데이터 수신 Callback
 */
final class ExchangeSearchCallback implements OnSearchCompletedListener {

    final SearchInstantFragment fragment;
    final String keyword;


    // 생성자
    ExchangeSearchCallback(SearchInstantFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }


    @Override
    public final void onSearchCompleted(int resultCode, GALSearchTask searchTask) {
        // A result that arrives after the task was stopped is ignored, and the current exchange
        // items stay unchanged.
        if (!fragment.exchangeSearchTask.isRunning()) {
            // 작업이 취소된 경우
            return;
        }


        // 이전 Exchange 결과 제거
        fragment.exchangeItems.clear();

        if (resultCode == GALSearchTask.SEARCH_RESULT_AUTH_FAIL) {
            // 인증 실패
            AccountPreferences.getInstance().setExchangeAuthFail(true);

            SearchItem item = new SearchItem();
            item.setType(SearchItem.TYPE_EXCHANGE);
            item.setExchangeAuthFailItem(true);
            fragment.exchangeItems.add(item);
        } else if (searchTask != null) {
            AccountPreferences.getInstance().setExchangeAuthFail(false);

            if (searchTask.getContacts() != null) {
                // 검색된 데이터를 Exchange 모델로 변경
                ArrayList<ExchangeContactModel> exchangeList = new ArrayList<ExchangeContactModel>();
                for (GALContact galContact : searchTask.getContacts()) {
                    exchangeList.add(new ExchangeContactModel(galContact, keyword));
                }

                for (ExchangeContactModel contact : exchangeList) {
                    SearchItem item = new SearchItem();
                    item.setExchange(contact);
                    item.setType(SearchItem.TYPE_EXCHANGE);

                    fragment.exchangeItems.add(item);
                }
            }
        }

        // The flag is cleared before the loading bar and the list are updated, so both see the
        // directory search as finished.
        fragment.exchangeSearchTask.setRunning(false);
        fragment.updateLoadingBarColor();
        fragment.refreshList();
    }

    @Override
    public final void onSearchStopped() {
        // Do Nothing
    }
}
