/*
 * Handles the Facebook login result for FacebookOAuth and starts the next step. On success it
 * copies the token and user id into the shared FacebookOAuth instance, reports progress, and
 * starts an asynchronous Graph "me" request whose reply goes to FacebookMeCallback. An
 * authorization error can trigger a logout followed by a fresh login through FacebookTokenTracker,
 * at most twice. A cancel or any other error clears the retry state, and an error is also reported
 * to the caller as COMMON_ERROR.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.login.LoginResult;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final FacebookOAuth oauth;

    FacebookLoginCallback(FacebookOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The tracker runs only while an authorization retry waits for the token to clear.
        // Stopping it here means a later token change cannot start another login.
        if (oauth.accessTokenTracker != null) {
            oauth.accessTokenTracker.stopTracking();
        }

        // reset for another to use
        oauth.activity = null;
        oauth.retryCount = 0;

        AccessToken accessToken = loginResult.getAccessToken();

        oauth.accessToken = accessToken.getToken();
        oauth.userId = accessToken.getUserId();

        oauth.callback.onProgress();

        // Only the email, name and picture fields are requested, because FacebookMeCallback reads
        // exactly these.
        Bundle params = new Bundle();
        params.putString("fields", "email,name,picture");

        GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookMeCallback(oauth, accessToken));
        request.setParameters(params);
        GraphRequestBatch task = new GraphRequestBatch(request);

        // The first request gets a 5000 ms timeout. If no object comes back, FacebookMeCallback
        // retries once without it.
        if (oauth.useTimeout) {
            task.setTimeout(5000);
        }

        task.executeAsync();
    }

    @Override
    public void onCancel() {
        if (oauth.accessTokenTracker != null) {
            oauth.accessTokenTracker.stopTracking();
        }

        // reset for another to use
        oauth.activity = null;
        // A cancel only resets state and calls no OAuthLoginCallback method.
        oauth.retryCount = 0;
    }

    @Override
    public void onError(FacebookException exception) {
        // With retryCount at 0 or 1, the count rises and a relogin starts. At 2, the error falls
        // through to onFailure.
        if (exception instanceof FacebookAuthorizationException && oauth.retryCount < 2) {
            oauth.retryCount++;

            // Log out and log in again once the current token has been cleared
            if (oauth.accessTokenTracker == null) {
                oauth.accessTokenTracker = new FacebookTokenTracker(oauth);
            }

            // Tracking must start before the logout so that FacebookTokenTracker sees the token
            // change to null and logs in again with the stored activity. That is why activity is
            // kept on this path.
            oauth.accessTokenTracker.startTracking();
            oauth.requestOAuthLogout();
            return;
        }
        if (oauth.accessTokenTracker != null) {
            oauth.accessTokenTracker.stopTracking();
        }

        // reset for another to use
        oauth.activity = null;
        oauth.retryCount = 0;
        oauth.callback.onFailure(OAuthError.COMMON_ERROR);
    }

}
