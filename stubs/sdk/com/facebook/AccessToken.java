package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token (the SDK is not part of this build). It also keeps
 * the current token of the process and tells the started AccessTokenTrackers when it changes.
 */
public final class AccessToken {

    /**
     * The token is held only in memory here; the Facebook SDK also stores the current token in its
     * cache.
     */
    private static AccessToken currentAccessToken;

    private final String token;

    private final String userId;

    AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Replaces the current token; the trackers hear of it only when it really changes.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        synchronized (AccessToken.class) {
            if (currentAccessToken == accessToken) {
                return;
            }
            currentAccessToken = accessToken;
        }
        AccessTokenTracker.notifyTrackers(accessToken);
    }
}
