package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's login type (the SDK is not part of this build).
 */
public enum AuthType {
    /**
     * Only KAKAO_TALK exists here; the SDK has other login types as well.
     */
    KAKAO_TALK
}
