/*
 * Names the five columns of the user phone table and gathers them in COLUMNS. The columns hold an
 * id, a user id, a normalised phone number, a photo key and an icon type.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 사용자 전화번호 테이블 컬럼 정보.
 *
 */
public interface UserPhoneColumns {

	public static final String _ID                        = "_id";
	public static final String USER_ID                    = "user_id";
	public static final String NORMAL_PHONE_NUMBER        = "normal_phone_number";
	public static final String PHOTO_KEY                  = "photo_key";
	public static final String ICON_TYPE                  = "icon_type";

	public static final String[] COLUMNS = new String[]{_ID, USER_ID, NORMAL_PHONE_NUMBER, PHOTO_KEY, ICON_TYPE};
}
