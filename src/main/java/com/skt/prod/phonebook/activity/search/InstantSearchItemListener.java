/*
 * Passes list adapter events on to the fragment. Clicks and long clicks look up the SearchItem at
 * that position in fragment.searchResults and forward it to the fragment's resultListener. The
 * more and fold buttons flip display state on the fragment or its adapter and then redraw. Each
 * forward is skipped when resultListener is null.
 */
package com.skt.prod.phonebook.activity.search;

/**
 * 실시간 연락처/바로가기 Adapter Listener
 */
final class InstantSearchItemListener implements SearchItemListener {

    final SearchInstantFragment fragment;


    // 생성자
    InstantSearchItemListener(SearchInstantFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onCallButtonClick(SearchItem item) {
        if (fragment.resultListener != null) {
            fragment.resultListener.onCallClick(fragment, item);
        }
    }

    @Override
    public final void onClick(int position) {
        // The position indexes fragment.searchResults, so it must match the list the adapter
        // shows. The item is fetched even when no listener is set.
        SearchItem item = (SearchItem) fragment.searchResults.get(position);
        if (fragment.resultListener != null) {
            // 처리 요청
            fragment.resultListener.onItemClick(fragment, item, position);
        }
    }

    @Override
    public final void onLongClick(int position) {
        SearchItem item = (SearchItem) fragment.searchResults.get(position);
        if (fragment.resultListener != null) {
            // 처리 요청
            fragment.resultListener.onItemLongClick(fragment, item, position);
        }
    }

    @Override
    public final void onExchangeMoreButtonClick() {
        // 더 보기에 대한 처리
        fragment.exchangeShowMore = !fragment.exchangeShowMore;
        fragment.refreshList();
    }

    @Override
    public final void onFoldButtonClick(int type) {
        // 접기 버튼 클릭 시 검색 입력 숨기기
        ((SearchActivity) fragment.getActivity()).hideSearchInput();

        // For any type other than contact or exchange, the search input is hidden but nothing is
        // folded.
        if (type == SearchItem.TYPE_CONTACT) {
            // 연락처 접기 버튼
            boolean fold = fragment.listAdapter.isContactFolded();
            fragment.listAdapter.setContactFolded(!fold);
            fragment.refreshList();
        } else if (type == SearchItem.TYPE_EXCHANGE) {
            // 사내 연락처 접기 버튼
            boolean fold = fragment.listAdapter.isExchangeFolded();
            fragment.listAdapter.setExchangeFolded(!fold);
            fragment.refreshList();
        }
    }

    @Override
    public final void onKeywordEnter(SearchItem item) {
        // Only TYPE_KEYWORD items are forwarded. Other types, including TYPE_KEYWORD_ROAMING, are
        // ignored here.
        if (item.getType() == SearchItem.TYPE_KEYWORD) {
            // 바로가기 연관 검색어 클릭
            if (fragment.resultListener != null) {
                fragment.resultListener.onKeywordEnter(fragment, item.getKeyword());
            }
        }
    }
}
