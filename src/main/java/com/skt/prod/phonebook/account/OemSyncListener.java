package com.skt.prod.phonebook.account;

/**
 * OEM 동기화 진행 상태를 수신할 수 있는 Listener .
 */
public interface OemSyncListener {
    /**
     * OEM 동기화가 끝났음을 알린다.
     *
     * @param toastMsg OEM 동기화 상태를 알리기 위한 메시지
     */
    void onOemSyncEnd(String toastMsg);


    /**
     * OEM 동기화가 현재 진행 중인 상태임을 알린다.
     *
     * @param statusStr OEM 동기화의 진행정도를 나타내는 문자열
     * @param newValues OEM 동기화의 진행 값
     */
    void onOemSyncProgressUpdate(String statusStr, Integer... newValues);


    /**
     * OEM 동기화가 시작되었음을 알린다.
     */
    void onOemSyncStart();


    /**
     * OEM 동기화 Task가 완료되었음을 알린다.
     *
     * @param result
     *            0: 계정 생성 실패, 1: 완료, 2: 오류, 3: 중단, 4: 동기화 불필요
     */
    void onOemSyncTaskFinished(Integer result);
}
