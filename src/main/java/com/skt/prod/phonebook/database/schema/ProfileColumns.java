/*
 * Names the twelve columns of the profile table and gathers them in COLUMNS in declaration order.
 * The columns cover user id, name, phone, icon and photo fields, flags and timestamps.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 프로필 테이블 컬럼 정보.
 *
 */
public interface ProfileColumns {

	public static final String _ID                      = "_id";
	public static final String USER_ID                  = "user_id";
	public static final String NAME                     = "name";
	public static final String PHONE                    = "phone";
    public static final String ICON_TYPE                = "icon_type";
    public static final String INACTIVE                 = "inactive";
    public static final String PHOTO_KEY                = "photo_key";
    public static final String DIRTY                    = "dirty";
    public static final String MYINFO_OPEN_LEVEL        = "myinfo_open_level";
    /**
     * The names photo_key, icon_type and photo_sync also appear as column names in other tables of
     * this package.
     */
    public static final String PHOTO_SYNC               = "photo_sync";
    public static final String MODIFY_TS                = "modify_ts";
    public static final String IS_NEW                   = "is_new";

    public static final String[] COLUMNS = new String[] {
		_ID, USER_ID, NAME, PHONE, ICON_TYPE, INACTIVE, PHOTO_KEY, DIRTY, MYINFO_OPEN_LEVEL, PHOTO_SYNC, MODIFY_TS, IS_NEW
	};
}
