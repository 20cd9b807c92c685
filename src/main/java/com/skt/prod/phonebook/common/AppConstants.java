package com.skt.prod.phonebook.common;

import com.skt.prod.comm.lib.common.ThirdPartyPackages;

/** 앱 고유 정보 */
public final class AppConstants extends ThirdPartyPackages {
    
    /** 패키지 명 */
    public static final String APP_PACKAGE = "com.skt.prod.phonebook";
    
    /** 모비일 팩스 패키지 명 */
    public static final String MOBILE_FAX_PACKAGE = "com.dho.mobilefax";
    
    public static final String APP_NAME = "TContacts";
    
    /**
     * Package names must match the target app's package exactly.
     */
    public static final String TPHONE_PACKAGE = "com.skt.prod.phone";    
    public static final String TDIALER_PACKAGE = "com.skt.prod.dialer";
    
    /** overscroll 동작에 따른 상태 값 */
    public static final int EXPAND = 0;
    /**
     * These are state values compared against each other, so they must stay distinct.
     */
    public static final int COLLAPSE = 1;
    
    /** main list overscroll animation 형식 값 */
    public static final int MAIN_LIST_OVERSCROLL_DISTANCE = 60;
    
    /** 연락처 전송 최대 가능 개수 */
    public static final int TANSFER_CONTACTS_MAX_TARGET_COUNT = 100;
    
    /** 비밀번호 입력 최대 가능 회수 */
    public static final int MAX_PASSWORD_RETRY_COUNT = 5;
}
