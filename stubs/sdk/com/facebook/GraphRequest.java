package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's Graph request (the SDK is not part of this build).
 */
public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /**
     * The parameters are not used: no Graph request is sent from this build.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Without a Graph service in this build the request ends with an error: the callback gets no
     * object, as for any failed request.
     */
    void completeWithError() {
        if (callback != null) {
            // This response holds no error, unlike the SDK's, whose failed response carries a
            // FacebookRequestError.
            callback.onCompleted(null, new GraphResponse());
        }
    }
}
