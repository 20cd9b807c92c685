package com.skt.prod.comm.lib.provider;

import android.net.Uri;

/**
 * Content provider authorities and their base URIs.
 */
public final class ProviderAuthority {
	
    //===============================================
    // ContractInfo authority
    //===============================================
	
	/**
     *  ContractInfo authority for ContentProvider
     */
    public static final String AUTHORITY = "com.skt.prod.dialer.provider.tphone";
    
    /**
     *  external call block ContractInfo authority for ContentProvider
     */
    public static final String EXTERNAL_AUTHORITY = "com.skt.prod.dialer.provider.external2";


    //===============================================
    // uri for content
    //===============================================
    
    /**
     * Authority uri : content://<b>authority</b>/
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
    
    /**
     * external call block ContractInfo authority uri for ContentProvider
     */
    public static final Uri EXTERNAL_AUTHORITY_URI = Uri.parse("content://" + EXTERNAL_AUTHORITY);
    
}
