/*
 * Copies the bitmap shown in the activity's background image view into the open image dialog. It
 * does nothing if no dialog is open or the view has no drawable, and the cast requires a
 * BitmapDrawable.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.drawable.BitmapDrawable;

final class SetBackgroundImageRunnable implements Runnable {
    final ProfileDetailActivity activity;

    SetBackgroundImageRunnable(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.imageDialog != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)activity.mImageBG.getDrawable();
            if (bitmapDrawable != null) {
                activity.imageDialog.setImage(bitmapDrawable.getBitmap());
            }
        }
    }
}
