package com.skt.prod.phonebook.provider;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.image.Cancelable;
import com.skt.prod.phonebook.image.ImageLoadedListener;

final class LongIdImageCallback implements ImageLoadedListener {
    final long id;
    
    /**
     * The stored id is a contact id; it is always notified as a downloaded contact photo.
     */
    LongIdImageCallback(final long profileId) {
        this.id = profileId;
    }

    @Override
    public final void onImageLoaded(final Cancelable token, final Bitmap bitmap) {
        // A null bitmap sends no notification.
        if (bitmap != null) {
            PhonebookContentProvider.sendContactPhotoDownloaded(id);  
        }
    }
}
