/*
 * Name constants for the profile_data columns, used by ProfileDao when it builds ContentValues and
 * queries; COLUMNS is the projection passed to those queries.
 */
package com.skt.prod.phonebook.database.schema;

/**
 * 프로필 데이터 테이블 컬럼 정보.
 * Column names of the profile_data table, as in PhonebookDatabaseHelper's CREATE TABLE.
 */
public interface ProfileDataColumns {
	public static final String _ID                      = "_id";
	public static final String PROFILE_ID               = "profile_id";
	public static final String SOURCE_ID                = "source_id";
	public static final String MIME_TYPE                = "mime_type";
	public static final String IS_PRIMARY               = "is_primary";
	/**
	 * dirty 1 marks a row still to be sent by the ModifyProfile sync, and deleted 1 keeps a
	 * server-known row until that sync removes it.
	 */
	public static final String DIRTY                    = "dirty";
	public static final String DELETED                  = "deleted";
	/**
	 * data1 holds the photo key for photo rows (mime type 4), as ProfileDao's photo query and
	 * upload result show, and the old event date for mime type 10.
	 */
	public static final String DATA1                    = "data1";
	public static final String DATA2                    = "data2";
	public static final String DATA3                    = "data3";
	public static final String DATA4                    = "data4";
	public static final String DATA5                    = "data5";
	public static final String DATA6                    = "data6";
	public static final String DATA7                    = "data7";
	public static final String DATA8                    = "data8";
	public static final String DATA9                    = "data9";
	public static final String DATA10                   = "data10";
	public static final String DATA11                   = "data11";
	public static final String DATA12                   = "data12";
	/**
	 * data13 is where migrateEventDataForLunarField copies an event date, and data15 receives its
	 * date type.
	 */
	public static final String DATA13                   = "data13";
	public static final String DATA14                   = "data14";
	public static final String DATA15                   = "data15";

	/**
	 * Projection order: the table's column order. The typed rows read their columns by name, so
	 * every column they read must be listed here.
	 */
	public static final String[] COLUMNS = new String[] {
		_ID, PROFILE_ID, SOURCE_ID, MIME_TYPE, IS_PRIMARY, DIRTY, DELETED,
		DATA1, DATA2, DATA3, DATA4, DATA5, DATA6, DATA7, DATA8, DATA9, DATA10,
		DATA11, DATA12, DATA13, DATA14, DATA15
	};
}
