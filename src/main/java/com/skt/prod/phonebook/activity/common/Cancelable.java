package com.skt.prod.phonebook.activity.common;

/**
 * 백그라운드 작업의 캔슬을 확인하기 위해 isCanceled() 함수를 구현해야 하는 인터페이스
 */
public interface Cancelable {

    /**
     * Checks if is canceled.
     *
     * @return true if canceled.
     */
    public boolean isCanceled();

}
