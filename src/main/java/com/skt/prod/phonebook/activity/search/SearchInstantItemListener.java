/*
 * Routes taps from the instant search list back into SearchActivity. Each callback ignores a null
 * item and otherwise tests the item's kind, contact first, and hands the matching payload to a
 * static SearchActivity helper. Items of no tested kind fall through with no effect. A keyword tap
 * also rewrites the search box and starts a search, while onKeywordEnter only fills the box
 * without searching.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;
import com.skt.prod.phonebook.business.stat.StatManager;

/**
 * 검색 아답터 아이템 리스너
 */
final class SearchInstantItemListener implements InstantSearchListener {

    final SearchActivity activity;

    SearchInstantItemListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SearchInstantFragment f, SearchItem item, int pos) {
        if (item == null) {
            return;
        }
        // The click statistic is recorded for every non-null item before dispatch, including items
        // whose kind matches no branch.
        StatManager.getInstance().addClickAction(SearchActivity.class.getSimpleName(), "SIIC");
        if (item.isContact()) {
            SearchActivity.openContactProfile(activity, item.getContact());
        } else if (item.isKeyword()) {
            // Marks a search as started before the input text is replaced below.
            activity.searchStarted = true;
            // The typed text must be read before setText overwrites it, so performSearch receives
            // both the chosen keyword and what the user had actually typed.
            String userInput = activity.searchInput.getText().toString();
            activity.searchInput.setText(item.getKeyword());
            // Moves the cursor to the end of the new text; for the keyword "pizza" the selection
            // becomes 5.
            activity.searchInput.setSelection(activity.searchInput.getText().toString().length());
            activity.performSearch(item.getKeyword(), userInput, true, SearchMethod.AUTO_COMPLETE);
        } else if (item.isExchange()) {
            SearchActivity.openExchangeContactProfile(activity, item.getExchange());
        } else if (item.isBizcomm()) {
            SearchActivity.openBizcommDetail(activity, item.getBizcomm());
        }
    }

    @Override
    public final void onItemLongClick(SearchInstantFragment f, SearchItem item, int pos) {
        if (item == null) {
            return;
        }
        // Keyword items have no long-click or call action, so in this method and onCallClick they
        // do nothing.
        if (item.isContact()) {
            SearchActivity.showContactMorePopup(activity, item.getContact());
        } else if (item.isExchange()) {
            SearchActivity.showExchangeContactMorePopup(activity, item.getExchange());
        } else if (item.isBizcomm()) {
            SearchActivity.showBizcommMorePopup(activity, item.getBizcomm());
        }
    }

    @Override
    public final void onCallClick(SearchInstantFragment f, SearchItem item) {
        if (item == null) {
            return;
        }
        if (item.isContact()) {
            SearchActivity.callContact(activity, item.getContact());
        } else if (item.isExchange()) {
            SearchActivity.callExchangeContact(activity, item.getExchange());
        } else if (item.isBizcomm()) {
            SearchActivity.callBizcomm(activity, item.getBizcomm());
        }
    }

    @Override
    public final void onKeywordEnter(SearchInstantFragment f, String suggestion) {
        // Only fills the box; unlike a keyword tap it neither sets searchStarted nor calls
        // performSearch.
        activity.searchInput.setText(suggestion);
        activity.searchInput.setSelection(activity.searchInput.getText().length());
    }
}
