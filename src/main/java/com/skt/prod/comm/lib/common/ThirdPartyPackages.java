/*
 * Holds the package-name strings of three related apps as compile-time constants.
 */
package com.skt.prod.comm.lib.common;

public class ThirdPartyPackages {

    public static final String PHONE_PACKAGE = "com.skt.prod.phone";
    public static final String TCONTACT_PACKAGE = "com.skt.prod.phonebook";
    public static final String TDIALER_PACKAGE = "com.skt.prod.dialer";

}
