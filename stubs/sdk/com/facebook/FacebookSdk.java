package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK entry point (the SDK is not part of this build). It records the
 * application context and the request code that login results come back under.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private static volatile int callbackRequestCodeOffset;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context, int callbackRequestCodeOffset) {
        // Unlike the Facebook SDK, a negative or later-changed offset is accepted here without
        // throwing.
        applicationContext = context.getApplicationContext();
        FacebookSdk.callbackRequestCodeOffset = callbackRequestCodeOffset;
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }

    public static int getCallbackRequestCodeOffset() {
        return callbackRequestCodeOffset;
    }
}
