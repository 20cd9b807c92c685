package com.facebook;

import android.content.Intent;

/**
 * Stand-in for the Facebook SDK's activity-result router (the SDK is not part of this build).
 */
public interface CallbackManager {

    /**
     * Hands an activity result to the callback registered under its request code; false when
     * none is registered.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {

        private Factory() {
        }

        public static CallbackManager create() {
            return new com.facebook.internal.CallbackManagerImpl();
        }
    }
}
