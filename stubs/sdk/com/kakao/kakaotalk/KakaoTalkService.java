package com.kakao.kakaotalk;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.APIErrorResult;
import com.kakao.auth.Session;

/**
 * Stand-in for the Kakao SDK's KakaoTalk API (the SDK is not part of this build). The profile
 * request needs an open session and no KakaoTalk service is reachable here, so it answers with a
 * failure on the main thread.
 */
public final class KakaoTalkService {

    private KakaoTalkService() {
    }

    public static void requestProfile(final KakaoTalkHttpResponseHandler<KakaoTalkProfile> handler) {
        final boolean opened = Session.getCurrentSession().isOpened();
        final APIErrorResult error = new APIErrorResult();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (opened) {
                    // Even with an open session this fails, where the SDK would pass the profile
                    // to onHttpSuccess.
                    handler.onFailure(error);
                } else {
                    handler.onHttpSessionClosedFailure(error);
                }
            }
        });
    }
}
