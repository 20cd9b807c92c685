package com.skt.prod.phonebook.activity.search;

/**
 * 로컬 데이터 조회 진행 상태 Notify 기능
 */
public interface SearchProgressListener {

    /**
     * Called with partial results while the search is still scanning.
     */
    public void doProgress(SearchCacheData data);

    /**
     * Polled by the search so it can stop early.
     */
    public boolean isCancel();
}
