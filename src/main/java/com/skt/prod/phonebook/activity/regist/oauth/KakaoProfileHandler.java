/*
 * Handles the KakaoTalk profile request that follows a successful Kakao user lookup, and ends the
 * login. A returned profile supplies the picture URL and nickname, while a user without KakaoTalk
 * gets both cleared. Either way, success is reported only if KakaoMeCallback stored a non-empty
 * user id and token. Request failures close the session before reporting COMMON_ERROR.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import com.kakao.auth.APIErrorResult;
import com.kakao.kakaotalk.KakaoTalkHttpResponseHandler;
import com.kakao.kakaotalk.KakaoTalkProfile;
import com.skt.prod.comm.lib.utils.TextUtils2;

final class KakaoProfileHandler extends KakaoTalkHttpResponseHandler<KakaoTalkProfile> {

    final KakaoOAuth oauth;

    KakaoProfileHandler(KakaoOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void onHttpSuccess(final KakaoTalkProfile userProfile) {
        oauth.profileImageUrl = userProfile.getProfileImageURL();
        oauth.profileName = userProfile.getNickName();

        if (TextUtils2.isEmpty(oauth.userId) || TextUtils2.isEmpty(oauth.accessToken)) {
            oauth.callback.onFailure(OAuthError.COMMON_ERROR);
        } else {
            oauth.callback.onSuccess();
        }
    }

    @Override
    public void onNotKakaoTalkUser() {
        // A missing KakaoTalk profile does not fail the login. Only an empty id or token leads to
        // logout and failure.
        oauth.profileImageUrl = null;
        oauth.profileName = null;

        if (TextUtils2.isEmpty(oauth.userId) || TextUtils2.isEmpty(oauth.accessToken)) {
            oauth.requestOAuthLogout();
            oauth.callback.onFailure(OAuthError.COMMON_ERROR);
        } else {
            oauth.callback.onSuccess();
        }

    }

    @Override
    public void onFailure(APIErrorResult errorResult) {
        // Logging out first means no open session is left behind a failed login.
        oauth.requestOAuthLogout();
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

    @Override
    public void onHttpSessionClosedFailure(APIErrorResult errorResult) {
        oauth.requestOAuthLogout();
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }
}
