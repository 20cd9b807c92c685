/*
 * Facebook implementation of OAuthProvider. It is kept as one lazily created instance that also
 * holds the state of the login in progress. requestOAuthLogin registers a FacebookLoginCallback
 * with the SDK's LoginManager and starts the login, and the activity result must then be passed to
 * deliverActivityResult so the SDK can dispatch it. The callback classes in this package write the
 * user id, token, email, name and picture URL into the package-private fields, which the getters
 * return. init runs first so that the SDK is initialized.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.FacebookSdk;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.Arrays;

public final class FacebookOAuth implements OAuthProvider {

    private static String emptyValue = "";

    private com.facebook.CallbackManager callbackManager;

    private AuthType2 oauthType = AuthType2.FACEBOOK;

    String userId;

    String accessToken;

    String email;

    String profileName;

    /**
     * Set to null when Facebook reports a silhouette picture.
     */
    String profileImageUrl;

    /**
     * Kept so that FacebookTokenTracker can restart the login after a logout. It is cleared when a
     * login ends.
     */
    Activity activity;

    OAuthLoginCallback callback;

    /**
     * Created on the first authorization-error retry and reused after that.
     */
    com.facebook.AccessTokenTracker accessTokenTracker;

    /**
     * While true, the Graph me request has a 5000 ms timeout. FacebookMeCallback clears it for one
     * untimed retry.
     */
    boolean useTimeout = true;
    /**
     * Counts the authorization-error relogins in the current attempt. FacebookLoginCallback caps
     * it at 2.
     */
    int retryCount = 0;

    private FacebookOAuth() {
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class.
     */
    private static class FacebookOAuthHolder {
        private static final FacebookOAuth instance = new FacebookOAuth();
    }

    public static FacebookOAuth getInstance() {
        return FacebookOAuthHolder.instance;
    }

    @Override
    public void init() {
        if (!isInitialize()) {
            // The second argument is the SDK's callback request code offset.
            FacebookSdk.sdkInitialize(TpdApplication.getInstance().getApplicationContext(), 2000);
        }
    }

    @Override
    public void setOnOAuthRequestCallback(OAuthLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void requestOAuthLogin(Activity activity) {

        // The callback must already be set. Without a network, the login fails before the SDK is
        // touched.
        if (!TelephonyUtils.isAnyNetworkAvailable()) {
            callback.onFailure(OAuthError.NETWORK_NOT_AVAILABLE);
            return;
        }

        // Without the Facebook app the login runs in a web view, so make sure WebView timers are running
        if(!PhoneBookUtils.isAppInstalled("com.facebook.katana")){
            WebView webView = new WebView(TpdApplication.getInstance());
            webView.resumeTimers();
        }

        this.activity = activity;
        // A new CallbackManager is made for each login, so deliverActivityResult dispatches to the
        // newest one only.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void deliverActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getId() {
        return userId;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public AuthType2 getOAuthType() {
        return oauthType;
    }

    @Override
    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    @Override
    public String getOAuthEmailAddress() {
        return email;
    }

    @Override
    public String getProfileName() {
        return profileName;
    }

    @Override
    public void requestOAuthLogout() {
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    @Override
    public boolean isUseCache() {
        return false;
    }

    @Override
    public boolean isInitialize() {
        return FacebookSdk.isInitialized();
    }
}
