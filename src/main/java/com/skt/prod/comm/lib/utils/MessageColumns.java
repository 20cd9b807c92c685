/*
 * Column-name strings for a message table, each constant holding its SQL column name; COLUMNS
 * collects all nine in declaration order, for selecting every column at once.
 */
package com.skt.prod.comm.lib.utils;

public interface MessageColumns {

	public static final String _ID = "_id";
	
	public static final String UPT_TS = "upt_ts";
	
	public static final String PHONE_NUMBER = "phone_number";
	
	public static final String TYPE = "type";
	
	public static final String DESCRIPTION = "description";
	
	public static final String FEATURE = "feature";
	
	public static final String NEW = "new";
	
	public static final String COUNTRY_ISO = "country_iso";
	
	public static final String MESSAGE_ID = "message_id";
	
	public static final String[] COLUMNS = new String[] {_ID, UPT_TS, PHONE_NUMBER, TYPE, DESCRIPTION, FEATURE, NEW, COUNTRY_ISO, MESSAGE_ID};
	
}
