package com.skt.prod.phonebook.activity.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 연락처/Exchange 변경 Broadcast 처리 기능
 */
final class SearchDataReceiver extends BroadcastReceiver {

    final SearchInstantFragment fragment;


    // 생성자
    private SearchDataReceiver(SearchInstantFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte parameter is ignored; it only gives this constructor a different signature from the
     * private one.
     */
    SearchDataReceiver(SearchInstantFragment fragment, byte ignored) {
        this(fragment);
    }


    /* BroadcastReceiver 메소드 */

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Contact changes only mark the cache old, and the reload happens at the start of the next
        // contact search.
        if (action.equals("com.skt.prod.phonebook.REFRESH_CONTACTS_LIST_DB_INTERNAL")) {
            fragment.searchedItemStore.setOldData(true);
        } else if (action.equals("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA")) {
            // Exchange account changes drop the service, so it is rebuilt from the new settings,
            // and rerun the search right away with the current keyword.
            fragment.exchangeService = null;
            fragment.startExchangeSearch(fragment.searchKeyword);

            // 검색 결과를 다시 Refresh
            fragment.refreshList();
        }
    }

}
