/*
 * Column names for the ad_stat table, which createAdStatTables in PhonebookDatabaseHelper builds
 * with an autoincrement _id and two TEXT columns.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 광고 통계 테이블
 */
public interface AdStatColumns {
    public static final String _ID = "_id";
    public static final String TYPE = "type";
    public static final String JSON_STRING = "json_string";

    public static final String[] COLUMNS = {
            _ID,
            TYPE,
            JSON_STRING
    };
}
