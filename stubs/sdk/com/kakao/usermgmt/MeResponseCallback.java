package com.kakao.usermgmt;

import com.kakao.auth.APIErrorResult;

/**
 * Stand-in for the Kakao SDK's "me" request listener (the SDK is not part of this build).
 */
public abstract class MeResponseCallback {

    /**
     * UserManagement in these stubs never calls this or onNotSignedUp; the SDK passes the
     * signed-up user's profile here.
     */
    public abstract void onSuccess(UserProfile userProfile);

    public abstract void onNotSignedUp();

    public abstract void onSessionClosedFailure(APIErrorResult errorResult);

    public abstract void onFailure(APIErrorResult errorResult);
}
