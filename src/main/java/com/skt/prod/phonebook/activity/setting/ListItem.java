package com.skt.prod.phonebook.activity.setting;

import android.view.View;

/** 설정화면에서 아이템의 뷰버퍼를 위해서 사용하는 인터페이스 */
public interface ListItem
{
    //*************************************************************************************************
    // METHODS
    //*************************************************************************************************

    /** 아이템의 뷰버퍼 타입 */
    public int getViewType();

    /** 아이템의 뷰객체를 생성*/
    public View getView(View viewBuffer);
}
