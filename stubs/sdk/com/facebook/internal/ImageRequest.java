package com.facebook.internal;

import android.net.Uri;

/**
 * Part of the Facebook SDK stand-in (the SDK is not part of this build): builds the Graph address
 * of a user's profile picture at the asked size.
 */
public final class ImageRequest {

    private ImageRequest() {
    }

    public static Uri getProfilePictureUri(String userId, int width, int height) {
        // Unlike the SDK, nothing here rejects a null or empty userId.
        return new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(userId)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(Math.max(width, 0)))
                .appendQueryParameter("height", String.valueOf(Math.max(height, 0)))
                .build();
    }
}
