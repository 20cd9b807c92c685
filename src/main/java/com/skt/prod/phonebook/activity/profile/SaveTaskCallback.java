/*
 * Drives a background photo save. A dimmed, held progress dialog shows while the task runs. When
 * it finishes, the resulting photo path is stored, and then the captured photo is cleared if no
 * bitmap came back, or the bitmap goes to the icon change listener.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.business.task.PhotoResult;
import com.skt.prod.phonebook.business.task.TaskListener;

final class SaveTaskCallback extends TaskListener
{
	final ProfileDetailBaseActivity activity;
	
	SaveTaskCallback(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTaskReady() {
		activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
	}
	
	@Override
	public final void onTaskFinished( Object result )
	{
		// Unlike the block and unblock callbacks, there is no isFinishing check, so this also runs
		// on a closing activity.
		activity.hideProgressDialog();
		
		final PhotoResult photoResult = (PhotoResult) result;
		// The path is assigned before the bitmap check, so removeCapturedPhoto runs with the new
		// path already set.
		activity.capturePhotoPath = photoResult.photoPath;
		if (photoResult.bitmap == null) {
			activity.removeCapturedPhoto();
		} else {
			if (activity.iconChangeListener != null) {
				activity.iconChangeListener.onUserImageChanged(photoResult.bitmap);
			}
		}
	}
}
