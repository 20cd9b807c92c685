/*
 * Routes button and row events from the search result list to the fragment. Toggles such as "more"
 * and folding flip a fragment or adapter flag and rebuild the list. Item clicks look the item up
 * in displayItems and forward it to the fragment's SearchResultItemListener, when one is set.
 * Business "more" continues the geo search from the rows already shown.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.phonebook.activity.bizcomm2.SearchMethod;

final class SearchResultActionListener implements SearchResultListener {
    /**
     * Package-visible so that SearchLocationDelayRunnable can reach the fragment.
     */
    final SearchResultFragment fragment;

    SearchResultActionListener(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallButtonClick(SearchItem2 item) {
        if (fragment.listener != null) {
            fragment.listener.onCallClick(fragment, item);
        }
    }

    @Override
    public final void onExchangeMoreButtonClick() {
        fragment.exchangeShowMore = !fragment.exchangeShowMore;
        fragment.refreshResultList(false, false);
    }

    @Override
    public final void onContactMoreButtonClick() {
        fragment.contactShowMore = !fragment.contactShowMore;
        fragment.refreshResultList(false, true);
    }

    @Override
    public final void onBizcommMoreButtonClick() {
        // Loads the next page only while fewer rows are shown than the reported total. With 20 of
        // 45 shown, the search continues at offset 20 using the MORE method, and at 45 of 45 the
        // tap does nothing.
        if (fragment.shownBizcommCount < fragment.bizcommTotalCount) {
            fragment.searchWithSort(fragment.searchKeyword, fragment.shownBizcommCount, fragment.sortMode, SearchMethod.MORE);
        }
    }

    @Override
    public final void onTopButtonClick() {
        fragment.resultListView.setSelectionAfterHeaderView();
    }

    @Override
    public final void onSortPointButtonClick() {
        fragment.onSortPointSelected();
    }

    @Override
    public final void onSortDistanceButtonClick() {
        fragment.onSortDistanceSelected();
    }

    @Override
    public final void onClick(int position) {
        // position indexes displayItems, so it must match the list the adapter is currently
        // showing.
        SearchItem2 item = (SearchItem2) fragment.displayItems.get(position);
        if (fragment.listener != null) {
            fragment.listener.onItemClick(fragment, item, position);
        }
    }

    @Override
    public final void onLongClick(int position) {
        SearchItem2 item = (SearchItem2) fragment.displayItems.get(position);
        if (fragment.listener != null) {
            fragment.listener.onItemLongClick(fragment, item, position);
        }
    }

    @Override
    public final void onFoldButtonClick(int type) {
        // The search input is hidden before any fold change. Types other than contact and exchange
        // change nothing else.
        fragment.activity.hideSearchInput();
        if (type == SearchItem2.TYPE_CONTACT) {
            boolean contactFolded = fragment.resultAdapter.isContactFolded();
            fragment.resultAdapter.setContactFolded(!contactFolded);
            fragment.refreshResultList(false, false);
        } else if (type == SearchItem2.TYPE_EXCHANGE) {
            boolean exchangeFolded = fragment.resultAdapter.isExchangeFolded();
            fragment.resultAdapter.setExchangeFolded(!exchangeFolded);
            fragment.refreshResultList(false, false);
        }
    }

    @Override
    public final void onMyLocationButtonClick() {
        fragment.onMyLocationSelected();
    }

    @Override
    public final void onSearchLocationUpClick() {
    }

    @Override
    public final void onSearchLocationDownClick() {
        // The location bar goes above the results, where its own button opens the area input.
        fragment.toggleLocationSearchArea(false);
        fragment.setReceiverRegistered(false);
        // The banner is posted on the list view with a 200 ms delay instead of being shown right
        // away.
        fragment.resultListView.postDelayed(new SearchLocationDelayRunnable(this), 200L);
    }
}
