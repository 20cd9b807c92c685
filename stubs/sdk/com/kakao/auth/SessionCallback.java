package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

/**
 * Stand-in for the Kakao SDK's session listener (the SDK is not part of this build).
 */
public interface SessionCallback {

    /**
     * The SDK calls this after a successful login; the Session in these stubs never does.
     */
    void onSessionOpened();

    void onSessionOpening();

    void onSessionClosed(KakaoException exception);
}
