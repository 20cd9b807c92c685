package com.skt.prod.phonebook.database;

/**
 * Singleton 객체 초기화
 * Lazy-Initialization Holder class idiom
 */
final class RefreshSchedulerHolder {
    /**
     * Built when the holder class is first initialized, which also starts the worker thread.
     */
    static final RefreshScheduler instance = new RefreshScheduler((byte) 0);
}
