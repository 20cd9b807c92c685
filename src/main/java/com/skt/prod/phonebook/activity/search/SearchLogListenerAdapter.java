/*
 * Connects the search-log fragment's callbacks to SearchActivity. Item click, long click and call
 * click each dispatch on whether the item is a contact, business or Exchange entry; editing
 * changes swap the top menu and search area. Null items, and items of none of the three kinds, are
 * ignored.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.comm.lib.utils.TextUtils2;

final class SearchLogListenerAdapter implements SearchLogListener {
    final SearchActivity activity;

    SearchLogListenerAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SearchLogFragment fragment, SearchResultItem item, int position) {
        // Kinds are checked in the order contact, business, Exchange, so an item matching more
        // than one kind takes the first matching branch.
        if (item != null){
            if (item.isContact()){
                SearchActivity.openContactProfile(activity, item.getContact());
            } else if (item.isBizcomm()){
                SearchActivity.openBizcommDetail(activity, item.getBizcomm());
            } else if (item.isExchange()){
                SearchActivity.openExchangeContactProfile(activity, item.getExchange());
            }
        }
    }

    @Override
    public void onItemLongClick(SearchLogFragment fragment, SearchResultItem item, int position) {
        if (item != null){
            if (item.isContact()){
                SearchActivity.showContactMorePopup(activity, item.getContact());
            } else if (item.isBizcomm()){
                SearchActivity.showBizcommMorePopup(activity, item.getBizcomm());
            } else if (item.isExchange()){
                SearchActivity.showExchangeContactMorePopup(activity, item.getExchange());
            }
        }
    }

    @Override
    public void onCallClick(SearchLogFragment fragment, SearchResultItem item) {
        if (item != null){
            if (item.isContact()){
                SearchActivity.callContact(activity, item.getContact());
            } else if (item.isBizcomm()){
                SearchActivity.callBizcomm(activity, item.getBizcomm());
            } else if (item.isExchange()){
                SearchActivity.callExchangeContact(activity, item.getExchange());
            }
        }
    }

    @Override
    public void onEditingChanged(SearchLogFragment fragment, boolean editing) {
        // Edit mode is only honoured when the search box is empty or blank. If text is present,
        // the fragment is told to leave edit mode and the layout stays as it is.
        if (editing) {
            if (!TextUtils2.isTrimEmpty(SearchActivity.getSearchText(activity))) {
                activity.logFragment.changeEditMode(false);
            } else {
                // Entering edit mode shows the top menu, hides the search area and hides the
                // search input.
                activity.topMenu.setVisibility(View.VISIBLE);
                activity.searchArea.setVisibility(View.GONE);
                activity.hideSearchInput();
            }
        } else {
            // Leaving edit mode restores the search area and hides the top menu, but does not
            // reopen the search input.
            activity.topMenu.setVisibility(View.GONE);
            activity.searchArea.setVisibility(View.VISIBLE);
        }
    }
}
