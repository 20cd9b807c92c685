/*
 * Column names for the bizcomm_info table. Each row holds a phone number with its source type and
 * update timestamp, plus business details and photo keys for incoming and outgoing waiting and
 * calling screens. BizcommSearchColumns reuses three of these constants.
 */
package com.skt.prod.phonebook.database.schema;

public interface BizcommInfoColumns {
    public static final String _ID = "_id";
    public static final String UPT_TS = "upt_ts";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String SOURCE_TYPE = "source_type";

    public static final String BIZCOMM_ID = "bizcomm_id";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String CATEGORY_NAME = "category_name";
    public static final String PROFILE_PHOTO_KEY = "profile_photo_key";
    /**
     * Databases older than version 9 get this column from onUpgrade through addColumnIfMissing, so
     * on those files it sits after the other columns.
     */
    public static final String PROFILE_PHOTO_URL = "profile_photo_url";
    public static final String INGOING_WAITING_PHOTO_KEY = "ingoing_waiting_photo_key";
    public static final String INGOING_CALLING_PHOTO_KEY = "ingoing_calling_photo_key";
    public static final String OUTGOING_WAITING_PHOTO_KEY = "outgoing_waiting_photo_key";
    public static final String OUTGOING_CALLING_PHOTO_KEY = "outgoing_calling_photo_key";

    /**
     * Matches the CREATE TABLE column order; the trailing comma is legal in a Java array
     * initializer.
     */
    public static final String[] COLUMNS = {
            _ID,
            UPT_TS,
            PHONE_NUMBER,
            SOURCE_TYPE,

            BIZCOMM_ID,
            NAME,
            ADDRESS,
            CATEGORY_NAME,
            PROFILE_PHOTO_KEY,
            PROFILE_PHOTO_URL,
            INGOING_WAITING_PHOTO_KEY,
            INGOING_CALLING_PHOTO_KEY,
            OUTGOING_WAITING_PHOTO_KEY,
            OUTGOING_CALLING_PHOTO_KEY,
    };
}
