/*
 * Describes the state content URI, its single STATE column as listed in COLUMNS, and the integer
 * codes defined for that column, with OK as zero.
 */
package com.skt.prod.comm.lib.provider;

import android.net.Uri;

public interface TphoneStateContract {
	 
	String STATE = "state";
	
	int OK = 0;
	int OEM_MODE = 1;
	int AUTH_INFO_NOT_EXIST = 2;
	int USIM_NOT_OK = 4;
	
	public static final String[] COLUMNS = {
        STATE
    };

    //===============================================
    // uri for content
    //===============================================
	
    public static final Uri CONTENT_URI = Uri
            .withAppendedPath(ProviderAuthority.AUTHORITY_URI, "tphone_state_for_phonebook");
    
}
