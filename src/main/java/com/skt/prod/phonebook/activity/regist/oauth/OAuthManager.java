/*
 * Maps an AuthType2 to its provider singleton and runs the steps shared by both providers.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.app.Activity;

import com.skt.prod.phonebook.common.AuthType2;

/**
 * Manages all OAuth providers.
 */
public final class OAuthManager {

    /**
     * Returns null for any type other than FACEBOOK or KAKAO, so the methods below need one of
     * those two.
     */
    public static OAuthProvider getInstance(AuthType2 type) {

        OAuthProvider loginProvider = null;
        if (type == AuthType2.FACEBOOK) {
            loginProvider = FacebookOAuth.getInstance();

        } else if (type == AuthType2.KAKAO) {
            loginProvider = KakaoOAuth.getInstance();
        }

        return loginProvider;
    }

    public static void logoutAllOAuth() {

        // Each provider is initialized before its logout so that its SDK or session is set up
        // first.
        AuthType2[] authTwoTypes = {AuthType2.FACEBOOK, AuthType2.KAKAO};

        for (int i = 0, sz = authTwoTypes.length; i < sz; i++) {
            OAuthProvider instance = OAuthManager.getInstance(authTwoTypes[i]);
            instance.init();
            instance.requestOAuthLogout();
        }

    }

    public static void loginOAuth(Activity activity, AuthType2 authType, OAuthLoginCallback oAuthRequestCallback) {

        OAuthProvider oAuthProvider = OAuthManager.getInstance(authType);

        // Order matters. init prepares the SDK, and the callback must be set before
        // requestOAuthLogin, which may call onFailure or onProgress right away.
        oAuthProvider.init();
        oAuthProvider.setOnOAuthRequestCallback(oAuthRequestCallback);
        oAuthProvider.requestOAuthLogin(activity);
    }
}
