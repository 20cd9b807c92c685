/*
 * Names the five columns of the search history table: id, update timestamp, keyword, type and
 * result id. It gathers them in COLUMNS in declaration order.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 검색기록 테이블 컬럼 정보.
 *
 */
public interface SearchHistoryColumns {

	public static final String _ID                        = "_id";
	public static final String UPT_TS                     = "upt_ts";
	public static final String KEYWORD                    = "keyword";
	public static final String TYPE                       = "type";
	public static final String RESULT_ID                  = "result_id";

    public static final String[] COLUMNS = new String[] {
		_ID, UPT_TS, KEYWORD, TYPE, RESULT_ID
	};
}
