package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.image.ImageLoadListener2;

/**
 * Thumbnail and full-image completion both call onProfileImageLoaded, so the handler can run once
 * for each stage.
 */
final class RefreshContactOnCompleteListener implements ImageLoadListener2 {
    final ProfileDetailActivity activity;

    RefreshContactOnCompleteListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteThumbnail() { activity.onProfileImageLoaded(); }

    @Override
    public final void onComplete() { activity.onProfileImageLoaded(); }
}
