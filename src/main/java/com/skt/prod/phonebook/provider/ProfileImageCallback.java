/*
 * Image-load listener that, once a bitmap arrives, tells PhonebookContentProvider the photo for
 * the held image profile's profileId was downloaded.
 */
package com.skt.prod.phonebook.provider;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.database.model.ImageProfileModel;
import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.ImageLoadedListener;

final class ProfileImageCallback implements ImageLoadedListener {
    final ImageProfileModel profile;

    ProfileImageCallback(final ImageProfileModel profile) {
        this.profile = profile;
    }

    @Override
    public final void onImageLoaded(final Cancelable token, final Bitmap bitmap) {
        // A null bitmap means nothing loaded, so nothing is sent; profile is read only here, so it
        // must be non-null by then.
        if (bitmap != null) {
            PhonebookContentProvider.sendImageProfilePhotoDownloaded(this.profile.profileId);
        }
    }
}
