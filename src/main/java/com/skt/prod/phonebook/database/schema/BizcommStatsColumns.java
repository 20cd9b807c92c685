/*
 * Names the six columns of the business rating table: id, update timestamp, phone number,
 * description, like count and dislike count. It gathers them in COLUMNS in declaration order.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 비즈컴 평가 테이블 컬럼 정보.
 *
 */
public interface BizcommStatsColumns {

	public static final String _ID                        = "_id";
	public static final String UPT_TS                     = "upt_ts";
	public static final String PHONE_NUMBER               = "phone_number";
	public static final String DESCRIPTION                = "description";
	public static final String LIKE_COUNT                 = "like_count";
	public static final String DISLIKE_COUNT              = "dislike_count";

    public static final String[] COLUMNS = new String[] {
		_ID, UPT_TS, PHONE_NUMBER, DESCRIPTION, LIKE_COUNT, DISLIKE_COUNT
	};
}
