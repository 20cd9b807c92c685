package com.facebook;

/**
 * Stand-in for the Facebook SDK's authorization error (the SDK is not part of this build).
 */
public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
