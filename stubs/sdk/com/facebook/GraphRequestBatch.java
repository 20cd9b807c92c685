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

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = Arrays.asList(requests);
    }

    /**
     * The timeout is not used: the requests are answered at once.
     */
    public void setTimeout(int timeoutInMilliseconds) {
    }

    public void executeAsync() {
        // Unlike the SDK, nothing is sent: each request fails on a later main-loop turn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (GraphRequest request : requests) {
                    request.completeWithError();
                }
            }
        });
    }
}
