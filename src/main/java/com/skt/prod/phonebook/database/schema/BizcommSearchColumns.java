/*
 * Column names for the bizcomm_search table. It shares most bizcomm_info columns, but it has
 * address_number and address_detail in place of the photo URL and the per-screen photo keys.
 */
package com.skt.prod.phonebook.database.schema;

public interface BizcommSearchColumns {
    public static final String _ID = "_id";
    public static final String UPT_TS = "upt_ts";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Taken from BizcommInfoColumns, so changing the value there changes it here as well, as with
     * CATEGORY_NAME and PROFILE_PHOTO_KEY. The CREATE TABLE text in PhonebookDatabaseHelper spells
     * these names out and does not follow such a change.
     */
    public static final String BIZCOMM_ID = BizcommInfoColumns.BIZCOMM_ID;
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String ADDRESS_NUMBER = "address_number";
    public static final String ADDRESS_DETAIL = "address_detail";
    public static final String CATEGORY_NAME = BizcommInfoColumns.CATEGORY_NAME;
    public static final String PROFILE_PHOTO_KEY = BizcommInfoColumns.PROFILE_PHOTO_KEY;

    public static final String[] COLUMNS = {
            _ID,
            UPT_TS,
            PHONE_NUMBER,
            SOURCE_TYPE,

            BIZCOMM_ID,
            NAME,
            ADDRESS,
            ADDRESS_NUMBER,
            ADDRESS_DETAIL,
            CATEGORY_NAME,
            PROFILE_PHOTO_KEY,
    };
}
