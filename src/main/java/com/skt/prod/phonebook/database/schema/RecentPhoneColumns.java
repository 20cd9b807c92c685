/*
 * Names the two columns of the recent phone number table; REG_TS maps to the column "create_ts".
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 최근 전화번호 테이블 컬럼 정보.
 *
 */
public interface RecentPhoneColumns {

	public static final String PHONE_NUMBER		= "phone_number";
	public static final String REG_TS			= "create_ts";
	

    public static final String[] COLUMNS = new String[] {
		PHONE_NUMBER, REG_TS
	};
}
