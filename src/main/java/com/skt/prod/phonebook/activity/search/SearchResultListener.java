/*
 * Callbacks the search result list raises for row taps and long taps, call buttons, sort and top
 * buttons, location controls, section folding, and the more buttons of the contact, business and
 * Exchange sections.
 */
package com.skt.prod.phonebook.activity.search;

public interface SearchResultListener {
    void onClick(int position);
    void onLongClick(int position);

    void onCallButtonClick(SearchItem2 data);

    void onSortPointButtonClick();
    void onSortDistanceButtonClick();

    void onTopButtonClick();

    void onMyLocationButtonClick();
    void onSearchLocationUpClick();
    void onSearchLocationDownClick();

    /**
     * Receives the type of the tapped row's item, which is what FoldButtonClickListener passes.
     */
    void onFoldButtonClick(int type);

    void onContactMoreButtonClick();
    void onBizcommMoreButtonClick();
    void onExchangeMoreButtonClick();
}
