/*
 * Shows the activity's low priority image view once image loading reports completion, for both the
 * thumbnail stage and the full-image stage.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.image.ImageLoadListener2;

final class ShowMainViewOnCompleteListenerB implements ImageLoadListener2 {
    final ProfileDetailActivity activity;

    ShowMainViewOnCompleteListenerB(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteThumbnail() {
        activity.lowPriorityImage.setVisibility(View.VISIBLE);
    }

    /**
     * This does the same as the thumbnail callback, so calling it again is harmless.
     */
    @Override
    public final void onComplete() {
        activity.lowPriorityImage.setVisibility(View.VISIBLE);
    }
}
