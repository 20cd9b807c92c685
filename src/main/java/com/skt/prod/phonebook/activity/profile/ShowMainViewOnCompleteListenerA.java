/*
 * Makes the low priority image view visible when the thumbnail or the full image finishes loading,
 * whichever stage completes first.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.image.ImageLoadListener2;

final class ShowMainViewOnCompleteListenerA implements ImageLoadListener2 {
    final ProfileDetailActivity activity;

    ShowMainViewOnCompleteListenerA(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteThumbnail() {
        activity.lowPriorityImage.setVisibility(View.VISIBLE);
    }

    /**
     * This repeats the thumbnail step, so the view is shown even if no thumbnail callback arrives.
     */
    @Override
    public final void onComplete() {
        activity.lowPriorityImage.setVisibility(View.VISIBLE);
    }
}
