/*
 * Column names for the ad_stat_type table, keyed by the TEXT type column; COLUMNS lists domain
 * before api, the same order as the CREATE statement.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 광고통계 API 정보 테이블
 */
public interface AdStatTypeColumns {
    public static final String TYPE = "type";
    public static final String URL = "url";
    public static final String API = "api";
    public static final String DOMAIN = "domain";

    public static final String[] COLUMNS = {
            TYPE,
            URL,
            DOMAIN,
            API,
    };
}
