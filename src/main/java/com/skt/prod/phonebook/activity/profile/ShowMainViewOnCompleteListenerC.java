/*
 * Makes the low priority image view visible on completion of either the thumbnail load or the full
 * image load.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.image.ImageLoadListener2;

final class ShowMainViewOnCompleteListenerC implements ImageLoadListener2 {
    final ProfileDetailActivity activity;

    ShowMainViewOnCompleteListenerC(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteThumbnail() {
        activity.lowPriorityImage.setVisibility(View.VISIBLE);
    }

    /**
     * The full image callback also sets visibility, covering loads that report no thumbnail.
     */
    @Override
    public final void onComplete() {
        activity.lowPriorityImage.setVisibility(View.VISIBLE);
    }
}
