package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's request batch (the SDK is not part of this build). Running it
 * answers every request on the main thread, with an error since no Graph service is reachable.
 */
public final class GraphRequestBatch {

    private final List<GraphRequest> requests;

    private int timeoutInMilliseconds;

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = Arrays.asList(requests);
    }

    public void setTimeout(int timeoutInMilliseconds) {
        if (timeoutInMilliseconds < 0) {
            throw new IllegalArgumentException("Argument timeoutInMilliseconds must be >= 0.");
        }
        this.timeoutInMilliseconds = timeoutInMilliseconds;
    }

    public void executeAsync() {
        final FacebookException error = new FacebookException("The Graph API is not available on this device"
                + (timeoutInMilliseconds > 0 ? " (timeout " + timeoutInMilliseconds + " ms)" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.completeWithError(error);
                }
            }
        });
    }
}
