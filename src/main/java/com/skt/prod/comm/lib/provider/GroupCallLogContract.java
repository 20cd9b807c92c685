/*
 * Exposes the content URI for group call log data, built by appending a path to the shared
 * authority URI.
 */
package com.skt.prod.comm.lib.provider;

import android.net.Uri;

public final class GroupCallLogContract {
    
    //===============================================
    // uri for content
    //===============================================

    public static final Uri CONTENT_URI = Uri
            .withAppendedPath(ProviderAuthority.AUTHORITY_URI, "group_call_log_for_phonebook");
        
}
