/*
 * Lists the terms documents shown in the account flow and gives each one a title string resource
 * and a web page address.
 */
package com.skt.prod.phonebook.common;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.ServerConfig;

public enum TermsType {
    TERM,
    PRIVACY,
    TERMS_PRIVACY1,
    TERMS_PRIVACY2,
    LOCATION,;

    /**
     * TERM has no case, so it keeps the default account_terms_main title.
     */
    public final int getTitle() {
        int result = R.string.account_terms_main;
        
        switch(this) {
        case PRIVACY:
            result = R.string.account_terms_privacy_main;
            break;
        case TERMS_PRIVACY1:
            result = R.string.account_terms_privacy_main1;
            break;
        case TERMS_PRIVACY2:
            result = R.string.account_terms_privacy_main2;
            break;
        case LOCATION:
            result = R.string.account_terms_privacy_main3;
            break;
        }
        
        return result;
    }

    /**
     * The base address from ServerConfig is joined directly to each document path with no
     * separator, so PRIVACY, for example, gives the base followed by terms/privacy.
     */
    public final String getLinkUrl() {

        String result = ServerConfig.getWebpageBaseServer();

        switch (this) {

            case TERM:
                result += "rules/ko/180/terms.html";
                break;
            case PRIVACY:
                result += "terms/privacy";
                break;
            case TERMS_PRIVACY1:
                result += "rules/ko/180/terms_3.html";
                break;
            case TERMS_PRIVACY2:
                result += "rules/ko/180/terms_4.html";
                break;
            case LOCATION:
                result += "rules/ko/180/terms_2.html";
                break;
        }

        return result;
    }
}
