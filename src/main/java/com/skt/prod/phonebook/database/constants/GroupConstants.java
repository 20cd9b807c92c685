/*
 * Supplies the selection strings and the ignored-title list used when querying contact groups.
 */
package com.skt.prod.phonebook.database.constants;

public interface GroupConstants {
    public static final String ALL_GROUP_DEFAULT_SELECTION = "deleted = 0";
    /**
     * The quoted 'null' matches a title that is the literal text null, not SQL NULL; the titles
     * match IGNORE_GROUP.
     */
    public static final String OEM_GROUP_DEFAULT_SELECTION = "deleted = 0 AND title NOT IN ('My Contacts', 'Starred in Android', 'null', '' ) ";
    public static final String[] IGNORE_GROUP = new String[]{"My Contacts", "Starred in Android", "null", ""};
}
