/*
 * Column names for the basic_groups table; insertDefaultBasicGroups in PhonebookDatabaseHelper
 * fills _id, icon_type and sort_order for its fixed rows.
 */
package com.skt.prod.phonebook.database.schema;

public interface BasicGroupsColumns {
    public static final String _ID = "_id";
    public static final String VERSION = "version";
    public static final String ICON_TYPE = "icon_type";
    public static final String PHOTO_KEY = "photo_key";
    /**
     * The constant name drops the trailing s, but the SQL column is is_use_imgs.
     */
    public static final String IS_USE_IMG = "is_use_imgs";
    public static final String SORT_ORDER = "sort_order";
    public static final String PHOTO_SYNC = "photo_sync";
    public static final String VISIBLE = "visible";

    public static final String[] COLUMNS = {
            _ID,
            VERSION,
            ICON_TYPE,
            PHOTO_KEY,
            IS_USE_IMG,
            SORT_ORDER,
            PHOTO_SYNC,
            VISIBLE
    };
}
