package com.kakao.util.exception;

/**
 * Stand-in for the Kakao SDK's error (the SDK is not part of this build).
 */
public class KakaoException extends RuntimeException {

    /**
     * Only the two types these stubs raise; the SDK's ErrorType has more.
     */
    public enum ErrorType {
        CANCELED_OPERATION,
        AUTHORIZATION_FAILED
    }

    private final ErrorType errorType;

    public KakaoException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
