/*
 * Exposes the content URI for the subscriber report, built by appending a path to the shared
 * authority URI.
 */
package com.skt.prod.comm.lib.provider;

import android.net.Uri;

public interface SubscriberReportContract {
    
    //===============================================
    // uri for content
    //===============================================

    public static final Uri CONTENT_URI = Uri
            .withAppendedPath(ProviderAuthority.AUTHORITY_URI, "get_subscriber_report");
    
    
}
