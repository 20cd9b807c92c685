package com.kakao.kakaotalk;

import com.kakao.auth.APIErrorResult;

/**
 * Stand-in for the Kakao SDK's KakaoTalk request listener (the SDK is not part of this build).
 */
public abstract class KakaoTalkHttpResponseHandler<T> {

    /**
     * KakaoTalkService in these stubs never calls this or onNotKakaoTalkUser; the SDK passes the
     * fetched profile here.
     */
    public abstract void onHttpSuccess(T result);

    public abstract void onNotKakaoTalkUser();

    public abstract void onFailure(APIErrorResult errorResult);

    public abstract void onHttpSessionClosedFailure(APIErrorResult errorResult);
}
