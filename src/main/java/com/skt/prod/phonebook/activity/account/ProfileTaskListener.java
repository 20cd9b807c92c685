/*
 * Brackets a photo task for CreateMyProfileActivity. Before the task runs, it holds a dimmed
 * progress dialog and deletes the temp image. When the task finishes, it hides the dialog, casts
 * the result to PhotoResult and applies its bitmap and path.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.phonebook.business.task.PhotoResult;
import com.skt.prod.phonebook.business.task.TaskListener;

final class ProfileTaskListener extends TaskListener {
    
    final CreateMyProfileActivity owner;

    ProfileTaskListener(CreateMyProfileActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onTaskReady() { 
        owner.showProgressDialogDimHold(""); 
        owner.deleteTempImage(); 
    }

    @Override
    public final void onTaskFinished(Object result) {
        owner.hideProgressDialog();
        PhotoResult photoResult = (PhotoResult)result;

        owner.applyProfileBitmap(photoResult.bitmap, photoResult.photoPath);
    }

}
