package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph response (the SDK is not part of this build): the request
 * it answers and the error that ended it.
 */
public final class GraphResponse {

    private final GraphRequest request;

    private final FacebookException error;

    GraphResponse(GraphRequest request, FacebookException error) {
        this.request = request;
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{" + request + ", error=" + error.getMessage() + "}";
    }
}
