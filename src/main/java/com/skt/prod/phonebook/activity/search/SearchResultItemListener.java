/*
 * Receives the call-button taps, row clicks and long clicks that SearchResultActionListener
 * forwards from the result list, together with the fragment and item.
 */
package com.skt.prod.phonebook.activity.search;

public interface SearchResultItemListener {
    void onCallClick(SearchResultFragment searchResultFragment, SearchItem2 searchItem);

    void onItemClick(SearchResultFragment searchResultFragment, SearchItem2 searchItem, int position);

    void onItemLongClick(SearchResultFragment searchResultFragment, SearchItem2 searchItem, int position);
}
