/*
 * Failure reasons that the login and unlink flows pass to OAuthLoginCallback.onFailure.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

public enum OAuthError {

    CANCEL, NETWORK_NOT_AVAILABLE, COMMON_ERROR
}
