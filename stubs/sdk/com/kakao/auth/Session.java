package com.kakao.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kakao SDK's login session (the SDK is not part of this build). No KakaoTalk
 * login is available here, so opening a session ends with the session closed, which the
 * registered callbacks hear on the main thread as they would from the SDK.
 */
public final class Session {

    private static final int LOGIN_REQUEST_CODE = 1;

    private static Session currentSession;

    private enum State { CLOSED, OPENING, OPENED }

    private final List<SessionCallback> callbacks = new ArrayList<SessionCallback>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private State state = State.CLOSED;

    private String accessToken;

    public static synchronized void initialize(Context context, AuthType authType) {
        if (currentSession == null) {
            currentSession = new Session();
        }
    }

    public static synchronized Session getCurrentSession() {
        if (currentSession == null) {
            throw new IllegalStateException("Session.initialize() must be called first");
        }
        return currentSession;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized boolean isOpened() {
        return state == State.OPENED;
    }

    public synchronized void addCallback(SessionCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(SessionCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AuthType authType, Activity activity) {
        synchronized (this) {
            state = State.OPENING;
        }
        for (SessionCallback callback : callbacksCopy()) {
            callback.onSessionOpening();
        }
        // The SDK starts the KakaoTalk login here; this stub never reaches OPENED, so
        // onSessionOpened is never called and getAccessToken stays null.
        closeLater(new KakaoException(KakaoException.ErrorType.AUTHORIZATION_FAILED,
                authType + " login is not available on this device"));
    }

    /**
     * Takes the result of the KakaoTalk login screen; false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        synchronized (this) {
            if (requestCode != LOGIN_REQUEST_CODE || state != State.OPENING) {
                return false;
            }
        }
        // Any result other than a cancel still fails here, where the SDK would go on to get a
        // token from a successful login.
        closeLater(resultCode == Activity.RESULT_CANCELED
                ? new KakaoException(KakaoException.ErrorType.CANCELED_OPERATION, "The login was canceled")
                : new KakaoException(KakaoException.ErrorType.AUTHORIZATION_FAILED, "The login returned no token"));
        return true;
    }

    public void close() {
        synchronized (this) {
            if (state == State.CLOSED) {
                return;
            }
            state = State.CLOSED;
            accessToken = null;
        }
        for (SessionCallback callback : callbacksCopy()) {
            callback.onSessionClosed(null);
        }
    }

    private void closeLater(final KakaoException exception) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Session.this) {
                    if (state != State.OPENING) {
                        return;
                    }
                    state = State.CLOSED;
                    accessToken = null;
                }
                for (SessionCallback callback : callbacksCopy()) {
                    callback.onSessionClosed(exception);
                }
            }
        });
    }

    private synchronized List<SessionCallback> callbacksCopy() {
        return new ArrayList<SessionCallback>(callbacks);
    }
}
