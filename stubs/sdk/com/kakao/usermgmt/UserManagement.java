package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.APIErrorResult;
import com.kakao.auth.Session;

import java.util.function.Consumer;

/**
 * Stand-in for the Kakao SDK's user API (the SDK is not part of this build). Requests need an
 * open session and no user service is reachable here, so each answers with a failure on the main
 * thread: a closed-session failure when no session is open, otherwise a plain failure.
 */
public final class UserManagement {

    private UserManagement() {
    }

    public static void requestMe(final MeResponseCallback callback) {
        fail(callback::onFailure, callback::onSessionClosedFailure);
    }

    public static void requestUnlink(final UnlinkResponseCallback callback) {
        fail(callback::onFailure, callback::onSessionClosedFailure);
    }

    /** Posts the request's failure: a plain one with an open session, a closed-session one without. */
    private static void fail(final Consumer<APIErrorResult> onFailure, final Consumer<APIErrorResult> onSessionClosed) {
        final APIErrorResult error = new APIErrorResult();
        final boolean opened = Session.getCurrentSession().isOpened();
        // This never succeeds, even with an open session, where the SDK would call onSuccess with
        // the server's answer.
        new Handler(Looper.getMainLooper()).post(() -> (opened ? onFailure : onSessionClosed).accept(error));
    }
}
