package com.skt.prod.phonebook.activity.common;

/**
 * 선택된 아이템 카운터 감지 인터페이스
 * If the return value is true, check and selection are enabled when the item list is checked. 
 * 
 * If false, checking and selection are ignored.
 */
public interface OnSelectedItemCountWatcher {

    /**
     * 선택된 아이템 수가 바뀌려 할 때 호출된다.
     *
     * @param count the count
     * @return true, if the change is allowed
     */
    public abstract boolean onSelectedItemCountChanged(int count);
}
