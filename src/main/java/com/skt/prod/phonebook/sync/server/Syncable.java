package com.skt.prod.phonebook.sync.server;

/**
 * A unit of work put on ServerSyncManager.taskQueue.
 */
public interface Syncable {
    
    /**
     * 동기화 작업 재정의
     */
    public void sync();
}
