/*
 * Fourteen column-name string constants for an exchange contact record, gathered into one array.
 */
package com.skt.prod.comm.lib.utils;

public interface ExchangeContactColumns {
	public static final String _ID = "_id";
	public static final String UPT_TS = "upt_ts";
	public static final String DISPLAY_NAME = "display_name";
	public static final String PRIMARY_PHONE_NUMBER = "primary_phone_number";
	public static final String MOBILE_PHONE_NUMBER = "mobile_phone_number";
	public static final String WORK_PHONE_NUMBER = "work_phone_number";
	public static final String HOME_PHONE_NUMBER = "home_phone_number";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String OFFICE_LOCATION = "office_location";
	public static final String TITLE = "title";
	public static final String COMPANY = "company";
	public static final String ALIAS = "alias";
	public static final String EMAIL = "email";

	/**
	 * Lists all fourteen names in declaration order, so _ID is at index 0 and EMAIL at index 13.
	 * Code that reads values by position relies on this order, so a new column must be added here
	 * as well as declared above.
	 */
	public static final String COLUMNS[] = new String[] { _ID, UPT_TS,
			DISPLAY_NAME, PRIMARY_PHONE_NUMBER, MOBILE_PHONE_NUMBER,
			WORK_PHONE_NUMBER, HOME_PHONE_NUMBER, FIRST_NAME, LAST_NAME,
			OFFICE_LOCATION, TITLE, COMPANY, ALIAS, EMAIL };

}
