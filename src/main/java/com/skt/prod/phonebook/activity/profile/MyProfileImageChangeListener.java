/*
 * Saves image changes on the user's own profile by starting a SaveMyProfileTask tagged with the
 * kind of change: modified image, deleted image or modified icon.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Bitmap;

import com.skt.prod.phonebook.business.photo.PhotoInfo;

final class MyProfileImageChangeListener implements ProfileImageListener {

    final MyProfileDetailActivity activity;

    MyProfileImageChangeListener(MyProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRepresentativeImageChanged(PhotoInfo photoInfo) {
    }

    @Override
    public void onUserImageChanged(Bitmap bitmap) {
        // The bitmap itself is not passed on, so the task gets only the change type.
        new SaveMyProfileTask(activity, ProfileChangeType.IMAGE_MODIFIED).execute();
    }

    @Override
    public void onUserImageDeleted() {
        new SaveMyProfileTask(activity, ProfileChangeType.IMAGE_DELETED).execute();
    }

    @Override
    public void onIconChanged(int value) {
        // Only the icon callback passes an argument, which is the icon value, to the task.
        new SaveMyProfileTask(activity, ProfileChangeType.ICON_MODIFIED).execute(value);
    }
}
