package com.kakao.auth;

/**
 * Stand-in for the Kakao SDK's API error (the SDK is not part of this build): the API asked for
 * and why it failed.
 */
public class APIErrorResult {

    private final String requestURL;

    private final String errorMessage;

    public APIErrorResult(String requestURL, String errorMessage) {
        this.requestURL = requestURL;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "APIErrorResult{" + requestURL + ": " + errorMessage + "}";
    }
}
