package com.kakao.usermgmt;

import com.kakao.auth.APIErrorResult;

/**
 * Stand-in for the Kakao SDK's unlink request listener (the SDK is not part of this build).
 */
public abstract class UnlinkResponseCallback {

    public abstract void onSessionClosedFailure(APIErrorResult errorResult);

    public abstract void onFailure(APIErrorResult errorResult);

    /**
     * UserManagement in these stubs never calls this; the SDK passes the unlinked user's id here.
     */
    public abstract void onSuccess(long userId);
}
