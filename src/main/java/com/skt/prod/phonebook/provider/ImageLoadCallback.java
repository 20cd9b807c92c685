package com.skt.prod.phonebook.provider;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.ImageLoadedListener;

final class ImageLoadCallback implements ImageLoadedListener {
    final boolean isProfile;
    final long profileId;
    final long userId;
    
    ImageLoadCallback(final boolean isProfile, final long profileId, final long userId) {
        this.isProfile = isProfile;
        this.profileId = profileId;
        this.userId    = userId;
    }

    @Override
    public final void onImageLoaded(final Cancelable token, final Bitmap bitmap) {
        // A null bitmap sends no notification.
        if (bitmap != null) {
            // isProfile (a contact shown with its image profile photo) notifies the contact photo
            // by the first id, the contact id; otherwise the profile photo by the second, the
            // profile id. The other id is ignored.
            if (isProfile) {
                PhonebookContentProvider.sendContactPhotoDownloaded(profileId);  
            } else {
                PhonebookContentProvider.sendProfilePhotoDownloaded(userId);
            }
        }
    }   
}
