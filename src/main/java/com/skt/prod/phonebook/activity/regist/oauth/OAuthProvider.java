/*
 * Contract implemented by FacebookOAuth and KakaoOAuth. init prepares the SDK,
 * setOnOAuthRequestCallback comes before requestOAuthLogin, activity results go through
 * deliverActivityResult, and the getters return what the last login stored.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.phonebook.common.AuthType2;

public interface OAuthProvider {
    void setOnOAuthRequestCallback(OAuthLoginCallback callback);

    void init();

    void deliverActivityResult(int requestCode, int resultCode, Intent data);

    String getId();

    String getAccessToken();

    AuthType2 getOAuthType();

    void requestOAuthLogin(Activity activity);

    void requestOAuthLogout();

    String getProfileImageUrl();

    String getOAuthEmailAddress();

    String getProfileName();

    boolean isUseCache();

    boolean isInitialize();

}
