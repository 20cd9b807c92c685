/*
 * Listener for a chosen profile photo: on success it closes the picker dialog, records the image
 * path on the activity and starts a save task that writes the image as the new profile photo; on
 * failure it hides progress and toasts an error.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.image.ImageLoadError;
import com.skt.prod.phonebook.image.ImageLoadListener;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class PhotoSelectCallback implements ImageLoadListener {
    final MyProfileDetailActivity activity;
	PhotoSelectCallback(MyProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Bitmap bitmap, String imgPath) {
        activity.hideProgressDialog();

		PhoneBookUtils.dismissDialog(activity.imageDialog);
		// The path is set before the save task starts because that task reads it from the activity
		// during its background step.
		activity.capturePhotoPath = imgPath;

		new SaveMyProfileTask(activity, ProfileChangeType.IMAGE_MODIFIED).execute();
	}

	@Override
	public void onProgress() {
        activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	public void onFail(ImageLoadError error) {
        activity.hideProgressDialog();
		MessageToast.showToastMessage(activity, R.string.get_photo_error, Toast.LENGTH_SHORT);
	}

}
