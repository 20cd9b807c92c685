package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.APIErrorResult;
import com.kakao.auth.Session;

/**
 * Stand-in for the Kakao SDK's user API (the SDK is not part of this build). Requests need an
 * open session and no user service is reachable here, so each answers with a failure on the main
 * thread: a closed-session failure when no session is open, otherwise a plain failure.
 */
public final class UserManagement {

    private UserManagement() {
    }

    public static void requestMe(final MeResponseCallback callback) {
        final APIErrorResult error = new APIErrorResult();
        final boolean opened = Session.getCurrentSession().isOpened();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (opened) {
                    callback.onFailure(error);
                } else {
                    callback.onSessionClosedFailure(error);
                }
            }
        });
    }

    public static void requestUnlink(final UnlinkResponseCallback callback) {
        final APIErrorResult error = new APIErrorResult();
        final boolean opened = Session.getCurrentSession().isOpened();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (opened) {
                    callback.onFailure(error);
                } else {
                    callback.onSessionClosedFailure(error);
                }
            }
        });
    }
}
