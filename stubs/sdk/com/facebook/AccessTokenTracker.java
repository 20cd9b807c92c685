package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's token tracker (the SDK is not part of this build). A started
 * tracker is told on the main thread each time the current AccessToken changes.
 */
public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> TRACKING = new ArrayList<AccessTokenTracker>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken currentAccessToken);

    /**
     * The Facebook SDK starts a tracker when it is constructed; here a tracker hears changes only
     * after startTracking().
     */
    public void startTracking() {
        synchronized (TRACKING) {
            if (!TRACKING.contains(this)) {
                TRACKING.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (TRACKING) {
            TRACKING.remove(this);
        }
    }

    static void notifyTrackers(final AccessToken currentAccessToken) {
        final List<AccessTokenTracker> trackers;
        synchronized (TRACKING) {
            trackers = new ArrayList<AccessTokenTracker>(TRACKING);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final AccessTokenTracker tracker : trackers) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    tracker.onCurrentAccessTokenChanged(currentAccessToken);
                }
            });
        }
    }
}
