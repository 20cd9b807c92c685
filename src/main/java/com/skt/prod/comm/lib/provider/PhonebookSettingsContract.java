/*
 * Exposes the content URI for phonebook settings, built by appending a path to the shared
 * authority URI.
 */
package com.skt.prod.comm.lib.provider;

import android.net.Uri;

public final class PhonebookSettingsContract {
    
    //===============================================
    // uri for content
    //===============================================

    public static final Uri CONTENT_URI = Uri
            .withAppendedPath(ProviderAuthority.AUTHORITY_URI, "settings_for_phonebook");
    
}
