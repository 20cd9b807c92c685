/*
 * Column names for the aggregation_fail_log table, which PhonebookDatabaseHelper creates in
 * onCreate and, for databases older than version 4, in onUpgrade.
 */
package com.skt.prod.phonebook.database.schema;

public interface AggregationFailLogColumns {
    public static final String _ID = "_id";

    public static final String AGGREGATION_FAIL_SET_ID = "aggregation_fail_set_id";

    public static final String CONTACT_ID = "contact_id";
    public static final String RAW_CONTACT_ID = "raw_contact_id";

    public static final String COUNT_OF_AGGREGATION = "count_of_aggregation";

    public static final String IS_SUGGESTED = "is_suggested";
    public static final String SUGGESTED_TYPE = "suggested_type";

    /**
     * Lists every column in CREATE TABLE order; passed as a query projection, it returns the
     * columns at these indexes.
     */
    public static final String[] COLUMNS = {
            _ID,
            AGGREGATION_FAIL_SET_ID,
            CONTACT_ID,
            RAW_CONTACT_ID,
            COUNT_OF_AGGREGATION,
            IS_SUGGESTED,
            SUGGESTED_TYPE
    };
}
