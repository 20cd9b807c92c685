package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.utils.TextUtils2;

/**
 * 검색어를 입력하고 잠시 후 스레드 실행
 */
final class DelayedSearchRunnable implements Runnable {

    final SearchTextWatcher watcher;
    final String keyword;


    // 생성자
    DelayedSearchRunnable(SearchTextWatcher textWatcher, String String) {
        this.watcher = textWatcher;
        this.keyword = String;
    }


    @Override
    public final void run() {
        // If a search is already running, this delayed request is dropped, not queued.
        if (watcher.searchActivity.resultFragment.isSearching()) {
            // 이미 검색 중일 경우
            return;
        }

        String currentKeyword = SearchActivity.getSearchText(watcher.searchActivity);
        // Runs only if the field still holds the same text after the delay, so only the latest
        // keyword is searched.
        if (!TextUtils2.isSame(keyword, currentKeyword)) {
            // 그 사이 검색어가 변경된 경우
            return;
        }

        // 검색 시작
        SearchActivity.startInstantSearch(watcher.searchActivity, keyword);
    }
}
