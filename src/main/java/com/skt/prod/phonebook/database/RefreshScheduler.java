package com.skt.prod.phonebook.database;

import com.skt.prod.phonebook.business.CallLogManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 주소록 관련 데이터를 백그라운드 스레드에서 reload 해주는 기능을 수행한다.
 */
public final class RefreshScheduler {

    private static String tag = "";

    /**
     * Shared queue of reload codes that the single RefreshWorker drains. 1 reloads groups and
     * contacts, 2 contacts, 4 groups, 5 image profiles.
     */
    static final BlockingQueue<Integer> pendingRefreshes = new LinkedBlockingQueue<Integer>();
    // 주소록 동기화 작업을 수행하는 Thread
    private RefreshWorker worker;

    /**
     * 백그라운드 스레드를 기동한다.
     */
    private RefreshScheduler() {
        // Creating the singleton starts the worker thread and loads the call log, so the first
        // getInstance call triggers both.
        this.worker = new RefreshWorker(this, (byte) 0);
        this.worker.start();
        //최근통화 reload
        CallLogManager.getInstance().getCallLogList();
    }

    /**
     * RefreshScheduler 객체 반환
     *
     * @return RefreshScheduler 객체
     */
    public static RefreshScheduler getInstance() {

        return RefreshSchedulerHolder.instance;
    }

    /**
     * 주소록의 연락처 목록과 그룹 목록을 reload 한다.
     */
    public void reloadContactAndGroupList() {
        enqueueRefresh(1);
    }

    /**
     * 주소록의 연락처 목록만 reload 한다.
     */
    public void reloadContactList() {
        enqueueRefresh(2);
    }

    /**
     * 주소록의 그룹 목록만 reload 한다.
     */
    public void reloadGroupList() {
        enqueueRefresh(4);
    }

    /**
     * 개인화 이미지 저장소를 reload 한다.
     */
    public void reloadImageProfile() {
        enqueueRefresh(5);
    }

    private static void enqueueRefresh(Integer refreshTask) {
        // A code that is already waiting is not queued again, so repeated requests collapse into
        // one. Once the worker has taken a code, it can be queued anew.
        if (!RefreshScheduler.pendingRefreshes.contains(refreshTask)) {
            RefreshScheduler.pendingRefreshes.offer(refreshTask);
        }
    }

    RefreshScheduler(byte dummy) {
        this();
    }
}
