/*
 * Connects an image load to the profile editor: progress shows a holding progress dialog; success
 * hides it, records the photo path as the capture path and sets the bitmap as the profile picture;
 * failure hides the dialog and shows a short error toast whatever the error code is.
 */
package com.skt.prod.phonebook.activity.profile;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.image.ImageLoadError;
import com.skt.prod.phonebook.image.ImageLoadListener;

final class PhotoDownloadCallback implements ImageLoadListener {
	
	final ProfileEditBaseActivity owner;
	
	PhotoDownloadCallback(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Bitmap bitmap, String photoPath) {
		owner.hideProgressDialog();
		owner.capturePhotoPath = photoPath;
		ProfileEditBaseActivity.setProfileBitmap(owner, bitmap);
	}
	
	@Override
	public final void onProgress() {
		owner.showProgressDialogHold(R.string.account_common_progress);
	}
	
	@Override
	public final void onFail(ImageLoadError errorCode) {
		owner.hideProgressDialog();
		MessageToast.showToastMessage(owner, R.string.get_photo_error, Toast.LENGTH_SHORT);
	}
	
}
