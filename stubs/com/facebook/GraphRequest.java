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

    private final AccessToken accessToken;

    private final String graphPath;

    private final GraphJSONObjectCallback callback;

    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Without a Graph service in this build the request ends with an error: the callback gets no
     * object, as for any failed request.
     */
    void completeWithError(FacebookException error) {
        if (callback != null) {
            callback.onCompleted(null, new GraphResponse(this, error));
        }
    }

    @Override
    public String toString() {
        return "GraphRequest{/" + graphPath + " " + parameters.keySet()
                + (accessToken == null ? ", no token" : ", user " + accessToken.getUserId()) + "}";
    }
}
