package com.skt.prod.phonebook.activity.group;

import com.skt.prod.phonebook.business.task.PhotoResult;
import com.skt.prod.phonebook.business.task.TaskListener;

/**
 * Receives the result of a photo load for GroupAddActivity and shows a progress dialog while the
 * load runs.
 */
final class GroupPhotoLoadCallback extends TaskListener {
    final GroupAddActivity activity;

    GroupPhotoLoadCallback(final GroupAddActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTaskReady() {
        this.activity.showProgressDialogDimHold("");
    }

    @Override
    public final void onTaskFinished(final Object result) {
        this.activity.hideProgressDialog();
        final PhotoResult photoResult = (PhotoResult) result;
        // The captured path is stored even when decoding failed.
        this.activity.capturePhotoPath = photoResult.photoPath;
        if (photoResult.bitmap != null) {
            // deletePhotoFile runs only when the new path differs from the current photoPath, and it
            // runs before photoPath is overwritten.
            if (!this.activity.capturePhotoPath.equals(this.activity.photoPath)) {
                GroupAddActivity.deletePhotoFile(this.activity);
            }
            this.activity.photoPath = this.activity.capturePhotoPath;
            this.activity.bitmap = photoResult.bitmap;
            // The user-image flag is set only if the group did not already have a user image.
            if (!this.activity.hasUserImage) {
                this.activity.hasUserImage = true;
            }
            this.activity.refreshKeyVisualImage();
        } else {
            GroupAddActivity.deleteCapturePhotoFile(this.activity);
        }
        // checkValues runs on both the success path and the failure path.
        this.activity.checkValues();
    }
}
