package com.skt.prod.phonebook.activity.common;

/**
 * 백그라운 작업중에 메시지를 보내는 인터페이스
 */
public interface ProgressListener {

    /**
     * 백그라운드에서 작업중 메시지를 보낼때 사용한다.
     *
     * @param values the values
     */
    public void doProgress(Integer... values);

}
