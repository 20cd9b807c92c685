/*
 * Kakao implementation of OAuthProvider, kept as one lazily created instance that holds a login's
 * results. requestOAuthLogin registers KakaoSessionCallback on the current session and opens it
 * through KakaoTalk. Once the session is open, KakaoMeCallback and KakaoProfileHandler fill in the
 * id, token, name and picture URL and call the OAuthLoginCallback. kakaoUnlink reuses the same
 * session-open step with KakaoUnlinkSessionCallback to unlink instead. Activity results must be
 * passed to deliverActivityResult so the session can complete.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.AuthType2;

public final class KakaoOAuth implements OAuthProvider {

    private static String emptyValue = "";

    /**
     * A single callback object lasts the instance's lifetime, so removeCallback can find and drop
     * it before each new registration.
     */
    private final KakaoSessionCallback sessionCallback = new KakaoSessionCallback(this);

    private AuthType2 oauthType = AuthType2.KAKAO;

    String userId;

    String accessToken;

    String profileName;

    String profileImageUrl;

    /**
     * Set on each login or unlink so that KakaoUnlinkSessionCallback can remove itself from it.
     */
    Session session;

    OAuthLoginCallback callback;

    private KakaoOAuth() {
    }

    private static class KakaoOAuthHolder {
        private static final KakaoOAuth instance = new KakaoOAuth();
    }

    public static KakaoOAuth getInstance() {
        return KakaoOAuthHolder.instance;
    }

    @Override
    public void init() {
        if (!isInitialize()) {
            // isInitialize reports whether a session is open. So this runs whenever no session is
            // open, including when getCurrentSession throws IllegalStateException.
            Session.initialize(TpdApplication.getInstance().getApplicationContext(), AuthType.KAKAO_TALK);
        }
    }

    @Override
    public void setOnOAuthRequestCallback(OAuthLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestOAuthLogin(Activity activity) {

        if (!TelephonyUtils.isAnyNetworkAvailable()) {
            callback.onFailure(OAuthError.NETWORK_NOT_AVAILABLE);
            return;
        }

        callback.onProgress();

        session = Session.getCurrentSession();
        // Removing before adding keeps repeated logins from registering sessionCallback twice.
        session.removeCallback(sessionCallback);
        session.addCallback(sessionCallback);

        session.open(AuthType.KAKAO_TALK, activity);

    }

    @Override
    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // An IllegalStateException from the lookup or from result handling is swallowed, and
            // the result is dropped.
            Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data);
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    @Override
    public String getId() {
        return userId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public AuthType2 getOAuthType() {
        return oauthType;
    }

    @Override
    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    @Override
    public String getProfileName() {
        return profileName;
    }

    @Override
    public String getOAuthEmailAddress() {
        // No email is collected for Kakao, so this always returns null.
        return null;
    }

    @Override
    public void requestOAuthLogout() {

        // Only an open session is closed. The login callback is detached first so that this close
        // is not passed to KakaoSessionCallback.
        if (isKakaoSessionOpen()) {
            Session.getCurrentSession().removeCallback(sessionCallback);
            Session.getCurrentSession().close();
        }

    }

    private static boolean isKakaoSessionOpen() {
        // An IllegalStateException from getCurrentSession counts as not open.
        boolean isAvariable = false;
        try {
            isAvariable = Session.getCurrentSession().isOpened();
        } catch (IllegalStateException e) {
        }

        return isAvariable;
    }

    public void kakaoUnlink(Activity activity) {

        callback.onProgress();

        session = Session.getCurrentSession();
        session.removeCallback(sessionCallback);
        // Only the login callback is removed. Each call adds a new KakaoUnlinkSessionCallback,
        // which removes itself once the session opens.
        session.addCallback(new KakaoUnlinkSessionCallback(this));

        Session.getCurrentSession().open(AuthType.KAKAO_TALK, activity);
    }

    @Override
    public boolean isUseCache() {
        return true;
    }

    @Override
    public boolean isInitialize() {
        return isKakaoSessionOpen();
    }

}
