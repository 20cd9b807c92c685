/*
 * Session listener for Kakao login. When the session opens, it requests the user's info through
 * KakaoMeCallback. When it closes, it reports CANCEL for a user-canceled operation and
 * COMMON_ERROR otherwise. Both paths schedule KakaoResumeTimersTask on the main handler 1000 ms
 * later.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import com.kakao.auth.SessionCallback;
import com.kakao.usermgmt.UserManagement;
import com.kakao.util.exception.KakaoException;
import com.skt.prod.phonebook.application.TpdApplication;

final class KakaoSessionCallback implements SessionCallback {

    final KakaoOAuth oauth;

    KakaoSessionCallback(KakaoOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void onSessionOpened() {
        // Make sure WebView timers are running again after the login flow
        TpdApplication.getInstance().getMainHandler()
        .postDelayed(new KakaoResumeTimersTask(oauth), 1000L);
        UserManagement.requestMe(new KakaoMeCallback(oauth));
    }

    @Override
    public void onSessionOpening() {

    }

    @Override
    public void onSessionClosed(final KakaoException exception) {

        TpdApplication.getInstance().getMainHandler()
        .postDelayed(new KakaoResumeTimersTask(oauth), 1000L);
        // A null exception is not a cancel, so it falls through to COMMON_ERROR.
        if (exception != null && exception.getErrorType() == KakaoException.ErrorType.CANCELED_OPERATION) {
            oauth.callback.onFailure(OAuthError.CANCEL);
            return;
        }
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

}
