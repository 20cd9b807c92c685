package com.facebook;

/**
 * Stand-in for the Facebook SDK's Graph response (the SDK is not part of this build).
 */
public final class GraphResponse {

    /**
     * Unlike the SDK's response, this one holds no JSON object and no error.
     */
    GraphResponse() {
    }
}
