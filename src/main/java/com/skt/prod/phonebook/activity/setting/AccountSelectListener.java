package com.skt.prod.phonebook.activity.setting;

/** 계정이동/복사 다이얼로그에서 계정이 선택되었음을 알리는 리스너 */
public interface AccountSelectListener
{
    //*************************************************************************************************
    // METHODS
    //*************************************************************************************************

    /** 계정이 선택되었을때 사용되는 메쏘드 */
    public void onSelectAccount(CopyMoveAccountItem account);
}
