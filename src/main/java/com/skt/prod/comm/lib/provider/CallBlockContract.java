package com.skt.prod.comm.lib.provider;

import android.net.Uri;

/**
 * Provide call block information
 */
public final class CallBlockContract {
    
    /**
     * Constant value for column name
     */
    public static final String VALUE = "value";
    
    /**
     * Separator used inside the value field
     */
    public static final String VALUE_SEPARATOR = ":";

    //===============================================
    // uri for content
    //===============================================

    public static final Uri CONTENT_URI = Uri.withAppendedPath(
    		ProviderAuthority.AUTHORITY_URI, "call_filtering_block_for_phonebook");
    
    
    //===============================================
    // Constants for ContentProvider.insert()
    //===============================================
    
    /** Returned as result of insert() when this number is already inserted */
    public static final int INSERT_ALREADY = -1;
    
    /** Returned as result of insert() when this number is error */
    public static final int INSERT_ERROR = -2;
    
    /** Returned as result of insert() when number of existing blocked numbers is overflowed */
    public static final int INSERT_MAX = 0;

    /** Returned as result of insert() when this number is not allowed */
    public static final int INSERT_NOT_ALLOWED_NUM = -3;
    
    
    //===============================================
    // Constants for ContentProvider.delete()
    //===============================================
    
    /** Returned as result of delete() when this number is error */
    public static final int DELETE_ERROR = -1;
    
    /** Returned as result of delete() when the deletion succeeded */
    public static final int DELETE_SUCCESS = 0;
    
    /** Returned as result of delete() when no argument is given */
    public static final int DELETE_NO_ARGUMENT = -2;
    
    
    /**
     * Block state values, separate from the insert() and delete() result codes above. Zero means
     * not blocked here, but a full block list from insert() and success from delete(), so read
     * each value only against the call that returned it.
     */
    public static final int BLOCKED = 1;
    public static final int NON_BLOCKED = 0;
    
}
