package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login manager (the SDK is not part of this build). No Facebook
 * app or login page is available here, so a login attempt ends with an error result that is
 * delivered through the registered CallbackManager, as the SDK delivers its results.
 */
public final class LoginManager {

    private static final String EXTRA_ERROR = "com.facebook.login.error";

    private static final LoginManager INSTANCE = new LoginManager();

    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(FacebookSdk.getCallbackRequestCodeOffset(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
                        if (error != null) {
                            callback.onError(new FacebookException(error));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onError(new FacebookException("The login returned no access token"));
                        }
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManager target;
        synchronized (this) {
            target = callbackManager;
        }
        if (target == null) {
            // The SDK's login starts without this check; this stub throws when registerCallback
            // has not been called.
            throw new FacebookException("registerCallback must be called before logging in");
        }
        final Intent result = new Intent();
        // Publish permissions are not rejected here, unlike the SDK; they only end up in the error
        // text.
        result.putExtra(EXTRA_ERROR, "Facebook login is not available for " + permissions + " on this device");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onActivityResult(FacebookSdk.getCallbackRequestCodeOffset(), Activity.RESULT_CANCELED, result);
            }
        });
    }

    public void logOut() {
        // The SDK's logOut also clears the current Profile; this stub clears only the access
        // token.
        AccessToken.setCurrentAccessToken(null);
    }
}
