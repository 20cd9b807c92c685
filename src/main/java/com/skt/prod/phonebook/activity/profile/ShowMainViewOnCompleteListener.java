/*
 * Makes the activity's low priority image view visible as soon as either the thumbnail or the full
 * image finishes loading. Later callbacks repeat the same call.
 */
package com.skt.prod.phonebook.activity.profile;

import android.widget.LinearLayout;

import com.skt.prod.phonebook.image.ImageLoadListener2;

final class ShowMainViewOnCompleteListener implements ImageLoadListener2 {
    final ProfileDetailActivity activity;

    ShowMainViewOnCompleteListener(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * LinearLayout.VISIBLE is the constant inherited from View, so this matches View.VISIBLE.
     */
    @Override
    public final void onCompleteThumbnail() { activity.lowPriorityImage.setVisibility(LinearLayout.VISIBLE); }

    @Override
    public final void onComplete() { activity.lowPriorityImage.setVisibility(LinearLayout.VISIBLE); }
}
