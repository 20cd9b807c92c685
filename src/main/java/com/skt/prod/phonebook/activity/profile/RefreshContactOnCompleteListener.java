package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.image.ImageLoadListener2;

/**
 * Thumbnail and full-image completion both post SetBackgroundImageRunnable, so the open image
 * dialog is refreshed once for each stage.
 */
final class RefreshContactOnCompleteListener implements ImageLoadListener2 {
    final ProfileDetailActivity activity;

    RefreshContactOnCompleteListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteThumbnail() { activity.mainHandler2.post(new SetBackgroundImageRunnable(activity)); }

    @Override
    public final void onComplete() { activity.mainHandler2.post(new SetBackgroundImageRunnable(activity)); }
}
