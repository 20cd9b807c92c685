/*
 * Progress, success and failure events that a provider sends to whoever started a login or unlink.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

public interface OAuthLoginCallback {

    void onProgress();

    void onSuccess();

    void onFailure(OAuthError error);
}
