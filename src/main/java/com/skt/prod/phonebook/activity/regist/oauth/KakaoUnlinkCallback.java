/*
 * Reports the result of a Kakao unlink request to the OAuthLoginCallback. Success becomes
 * onSuccess, and a closed session or any other failure becomes COMMON_ERROR. The user id passed to
 * onSuccess is not used.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import com.kakao.auth.APIErrorResult;
import com.kakao.usermgmt.UnlinkResponseCallback;

final class KakaoUnlinkCallback extends UnlinkResponseCallback {

    final KakaoOAuth oauth;

    KakaoUnlinkCallback(KakaoOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void onSessionClosedFailure(final APIErrorResult errorResult) {
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

    @Override
    public void onFailure(final APIErrorResult errorResult) {
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

    @Override
    public void onSuccess(final long userId) {
        oauth.callback.onSuccess();
    }
}
