/*
 * Names the seven columns of the notification table and gathers them in COLUMNS. Unlike most
 * tables here, it has no _id constant, and noti_id is listed first.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 알림 테이블 컬럼 정보.
 *
 */
public interface NotificationColumns {

	public static final String NOTI_ID                    = "noti_id";
	public static final String CO_PROFILE_ID              = "co_profile_id";
	public static final String TYPE                       = "type";
	public static final String STATUS                     = "status";
	public static final String READ                       = "read";
	public static final String MSG                        = "msg";
	public static final String REG_YMDT                   = "reg_ymdt";



    public static final String[] COLUMNS = new String[] {
		NOTI_ID, CO_PROFILE_ID, TYPE, STATUS, READ, MSG, REG_YMDT
	};
}
