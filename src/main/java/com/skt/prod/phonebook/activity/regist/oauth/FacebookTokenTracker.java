/*
 * Watches the Facebook access token during an authorization-error retry. At the first change it
 * stops tracking, and if the token became null it starts a new login with the stored activity.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;

final class FacebookTokenTracker extends AccessTokenTracker {
    final FacebookOAuth oauth;

    FacebookTokenTracker(FacebookOAuth oauth) {
        super();
        this.oauth = oauth;
    }

    @Override
    protected void onCurrentAccessTokenChanged(AccessToken accessToken) {

        oauth.accessTokenTracker.stopTracking();

        if (accessToken == null) {
            oauth.requestOAuthLogin(oauth.activity);
        }

    }

}
