/*
 * Session listener used only by kakaoUnlink. Once the session opens, it detaches itself and sends
 * the unlink request through KakaoUnlinkCallback. A closed session reports COMMON_ERROR.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import com.kakao.auth.SessionCallback;
import com.kakao.usermgmt.UserManagement;
import com.kakao.util.exception.KakaoException;

final class KakaoUnlinkSessionCallback implements SessionCallback {

    final KakaoOAuth oauth;

    KakaoUnlinkSessionCallback(KakaoOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void onSessionOpened() {
        // Detaching first means that a later open of the same session does not send another
        // unlink.
        oauth.session.removeCallback(this);
        UserManagement.requestUnlink(new KakaoUnlinkCallback(oauth));
    }

    @Override
    public void onSessionOpening() {

    }

    @Override
    public void onSessionClosed(final KakaoException exception) {
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

}
