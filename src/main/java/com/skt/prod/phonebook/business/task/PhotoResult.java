package com.skt.prod.phonebook.business.task;

import android.graphics.Bitmap;

/**
 * Immutable pair of a photo's file path and its decoded bitmap, which may be null.
 */
public final class PhotoResult {
    public final Bitmap bitmap;
    public final String photoPath;

    public PhotoResult(String photoPath, Bitmap bitmap) {
        this.photoPath = photoPath;
        this.bitmap = bitmap;
    }
}
