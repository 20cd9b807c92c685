/*
 * Handles the Kakao user-info request made once a session opens. On success it stores the user id
 * and the session's access token in KakaoOAuth and requests the KakaoTalk profile through
 * KakaoProfileHandler. Each failure path reports COMMON_ERROR.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import com.kakao.auth.APIErrorResult;
import com.kakao.auth.Session;
import com.kakao.kakaotalk.KakaoTalkService;
import com.kakao.usermgmt.MeResponseCallback;
import com.kakao.usermgmt.UserProfile;

final class KakaoMeCallback extends MeResponseCallback {

    final KakaoOAuth oauth;

    KakaoMeCallback(KakaoOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void onSuccess(UserProfile userProfile) {
        // String.valueOf turns the numeric id into the text that getId returns.
        oauth.userId = String.valueOf(userProfile.getId());
        oauth.accessToken = Session.getCurrentSession().getAccessToken();
        KakaoTalkService.requestProfile(new KakaoProfileHandler(oauth));
    }

    @Override
    public void onNotSignedUp() {
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

    @Override
    public void onSessionClosedFailure(APIErrorResult errorResult) {
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

    @Override
    public void onFailure(APIErrorResult errorResult) {
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }
}
