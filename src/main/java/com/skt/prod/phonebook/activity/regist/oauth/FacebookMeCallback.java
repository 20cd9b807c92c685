/*
 * Handles the Graph "me" reply that follows a Facebook login and finishes the flow. A null object
 * counts as a failed request. The first time, it sends the same request again with the timeout
 * flag cleared; the second time, it restores the flag and reports COMMON_ERROR. Otherwise it
 * stores the email, name and picture URL in FacebookOAuth, and reports success only if both the
 * user id and the access token are non-empty.
 */
package com.skt.prod.phonebook.activity.regist.oauth;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.internal.ImageRequest;
import com.skt.prod.comm.lib.utils.TextUtils2;

import org.json.JSONObject;

final class FacebookMeCallback implements GraphRequest.GraphJSONObjectCallback {

    final FacebookOAuth outer;

    final AccessToken accessToken;

    FacebookMeCallback(FacebookOAuth outer, AccessToken accessToken) {
        super();
        this.outer = outer;
        this.accessToken = accessToken;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        if (object == null) {
            // useTimeout doubles as the retry marker. True means the failed request was the first,
            // timed one, so one retry is still allowed.
            if (outer.useTimeout) {
                // Retry the request once without a timeout
                outer.useTimeout = false;
                outer.callback.onProgress();

                Bundle params = new Bundle();
                params.putString("fields", "email,name,picture");

                GraphRequest request = GraphRequest.newMeRequest(accessToken, new FacebookMeCallback(outer, accessToken));
                request.setParameters(params);
                GraphRequestBatch task = new GraphRequestBatch(request);

                if (outer.useTimeout) {
                    task.setTimeout(5000);
                }

                task.executeAsync();

            } else {
                // Restoring the flag lets the next login start with a timed request again.
                outer.useTimeout = true;
                outer.callback.onFailure(OAuthError.COMMON_ERROR);
            }
            return;
        }

        // optString gives an empty string, not null, when a field is absent.
        outer.email = object.optString("email");

        outer.profileName = object.optString("name");

        JSONObject picture = object.optJSONObject("picture");

        JSONObject innerPicture = picture.optJSONObject("data");

        // A default silhouette picture is not used as the profile image
        if (innerPicture.optBoolean("is_silhouette")) {
            outer.profileImageUrl = null;
        } else {
            // The URL is built from the stored user id at 720 by 720 pixels, not taken from the
            // picture data in the reply.
            String getUrl = String.valueOf(ImageRequest.getProfilePictureUri(outer.userId, 720, 720));
            outer.profileImageUrl = getUrl;
        }

        // Both values were set earlier by FacebookLoginCallback.
        if (TextUtils2.isEmpty(outer.userId) || TextUtils2.isEmpty(outer.accessToken)) {
            outer.callback.onFailure(OAuthError.COMMON_ERROR);
        } else {
            outer.callback.onSuccess();
        }

    }
}
