package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's API error (the SDK is not part of this build).
 */
public class APIErrorResult {
}
