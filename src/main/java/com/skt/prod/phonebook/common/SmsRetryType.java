package com.skt.prod.phonebook.common;

import com.skt.prod.comm.lib.utils.TextUtils2;

/** SMS 재전송 가능 회수 제한 타입 */
public enum SmsRetryType {
    /** 익명 사용자 생성 (SKT 외 가입자) */
    CREATE_ANONYMOUS_NON_SKT("sms_retry_count_for_create_anonymous", "sms_retry_date_for_create_anonymous"),
    
    /** 시작 시 사용자 생성 (SKT 외 가입자) */
    CREATE_USER_BY_STARTING_NON_SKT("sms_retry_count_for_create_user_by_starting", "sms_retry_date_for_create_user_by_starting"),
    
    /** 로그인 (SKT 외 가입자) */
    LOGIN_NON_SKT("sms_retry_count_for_login_non_skt", "sms_retry_date_for_login_non_skt"),
    
    /** 전화번호 없는 단말에서 로그인 */
    LOGIN_NO_PHONE("sms_retry_count_for_login_no_phone", "sms_retry_date_for_login_login_no_phone"),
    
    /** 데이터 선물 */
    DATA_GIFT("sms_retry_count_for_data_gift", "sms_retry_date_for_data_gift"),
    
    /** 114 서비스 등록 (회수 제한 없음) */
    T114_REGISTER(null, null),
    
    /** 이메일 찾기 */
    FIND_EMAIL("sms_retry_count_for_search_email", "sms_retry_date_for_search_email"),;
    
    /** 재전송 횟수 저장 키 */
    private final String retryCountPrefkey;
    
    /** 재전송 기준 일자 저장 키 */
    private final String retryDatePrefkey;
    
    // Constructor
    private SmsRetryType(String retryCountPrefkey, String retryDatePrefkey) {
        // Each non-null key names stored state. Two constants sharing a key would share one count
        // or date.
        this.retryCountPrefkey = retryCountPrefkey;
        this.retryDatePrefkey = retryDatePrefkey;
    }
    
    /**
     * This is null for T114_REGISTER, so check isRetryCountUnlimited before using the key.
     */
    public final String getRetryCountPrefkey() {
        return retryCountPrefkey;
    }
    
    public final String getRetryDatePrefkey() {
        return retryDatePrefkey;
    }
    
    /**
     * A null or empty count or date key means no limit, which is why T114_REGISTER passes nulls.
     */
    public final boolean isRetryCountUnlimited() {
        return TextUtils2.isEmpty(getRetryCountPrefkey()) || TextUtils2.isEmpty(getRetryDatePrefkey());
    }
}
