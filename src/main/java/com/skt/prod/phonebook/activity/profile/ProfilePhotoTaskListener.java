/*
 * Receives the result of a photo task: a dimmed progress dialog is shown when the task is ready
 * and hidden when it finishes, and then the PhotoResult's path and bitmap update the owner's photo
 * state.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.business.task.PhotoResult;
import com.skt.prod.phonebook.business.task.TaskListener;

final class ProfilePhotoTaskListener extends TaskListener {
	
	final ProfileEditBaseActivity owner;
	
	ProfilePhotoTaskListener(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onTaskReady() {
		owner.showProgressDialogDimHold("");
	}

	@Override
	public final void onTaskFinished(Object result) {
		owner.hideProgressDialog();

		PhotoResult r = (PhotoResult) result;
		
		owner.capturePhotoPath = r.photoPath;
		// With no bitmap the unused capture is deleted; otherwise a picked photo at a different
		// path is deleted before the new bitmap is set and its path becomes current.
		if (r.bitmap == null) {
			ProfileEditBaseActivity.deleteUnusedCapturePhoto(owner);
		}
		else {
			if (!owner.capturePhotoPath.equals(owner.currentPhotoPath)) {
				owner.deletePickedPhoto();
			}
			ProfileEditBaseActivity.setProfileBitmap(owner, r.bitmap);
			owner.currentPhotoPath = owner.capturePhotoPath;
		}
	}
	
}
