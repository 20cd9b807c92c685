/*
 * Push constants: a package name, intent action strings for sending requests and receiving
 * replies, and an application id.
 */
package com.skt.prod.phonebook.push;

import com.skt.prod.phonebook.business.ServerConfig;

public interface PushConstants {
    public static final String PACKAGE_NAME = "com.skt.skaf.OA00199800";
    public static final String ACTION_SEND_REGISTER = "com.skt.aom.intent.send.REGISTER";
    public static final String ACTION_SEND_UNREGISTER = "com.skt.aom.intent.send.UNREGISTER";
    public static final String ACTION_SEND_CHECK_SERVICE_AVAILABILITY = "com.skt.aom.intent.send.CHECK_SERVICE_AVAILABILITY";
    public static final String ACTION_SEND_CHECK_STATUS_OF_SERVICE = "com.skt.aom.intent.send.CHECK_STATUS_OF_SERVICE";
    public static final String ACTION_SEND_CHECK_STATUS_OF_MY_PUSH = "com.skt.aom.intent.send.CHECK_STATUS_OF_MY_PUSH";
    public static final String ACTION_RECEIVE_REGISTRATION = "com.skt.aom.intent.receive.REGISTRATION";
    public static final String ACTION_RECEIVE_MESSAGE = "com.skt.aom.intent.receive.MESSAGE";
    public static final String ACTION_RECEIVE_SERVICE_AVAILABLE = "com.skt.aom.intent.receive.SERVICE_AVAILABLE";
    public static final String ACTION_RECEIVE_SERVICE_UNAVAILABLE = "com.skt.aom.intent.receive.SERVICE_UNAVAILABLE";
    public static final String ACTION_RECEIVE_SERVICE_AVAILABILITY = "com.skt.aom.intent.receive.SERVICE_AVAILABILITY";
    public static final String ACTION_RECEIVE_RE_REGISTER = "com.skt.aom.intent.receive.RE_REGISTER";
    public static final String ACTION_RECEIVE_STATUS_OF_SERVICE = "com.skt.aom.intent.receive.STATUS_OF_SERVICE";
    public static final String ACTION_RECEIVE_STATUS_OF_MY_PUSH = "com.skt.aom.intent.receive.STATUS_OF_MY_PUSH";
    /**
     * Unlike the string literals above, this is not a compile-time constant:
     * ServerConfig.getPhoneBookAOMAppID() runs once when the interface is first initialized and
     * its value holds for the rest of the process. Reading the literal constants does not trigger
     * this, since they are inlined at compile time; reading APPLICATION_ID does.
     */
    public static final String APPLICATION_ID = ServerConfig.getPhoneBookAOMAppID(); 
}
