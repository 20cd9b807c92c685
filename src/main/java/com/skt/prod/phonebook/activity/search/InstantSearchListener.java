/*
 * A host implements these callbacks to handle call buttons, taps, long taps and suggested keyword
 * picks from the instant search list. Each callback receives the fragment the event came from.
 */
package com.skt.prod.phonebook.activity.search;

/**
 * 실시간 연락처/바로가기 처리 Listener
 */
public interface InstantSearchListener {

    public void onCallClick(SearchInstantFragment fragment, SearchItem item);

    public void onItemClick(SearchInstantFragment fragment, SearchItem item, int position);

    public void onItemLongClick(SearchInstantFragment fragment, SearchItem item, int position);

    public void onKeywordEnter(SearchInstantFragment fragment, String keyword);
}
