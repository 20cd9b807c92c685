/*
 * Relays the outcome of an image load to CreateMyProfileActivity. Progress shows a held progress
 * dialog, success hides it and applies the bitmap and its path to the profile, and failure hides
 * it and shows a short error toast.
 */
package com.skt.prod.phonebook.activity.account;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.image.ImageLoadError;
import com.skt.prod.phonebook.image.ImageLoadListener;

final class PhotoResultCallback implements ImageLoadListener {
	private CreateMyProfileActivity mOwner;

	public PhotoResultCallback(CreateMyProfileActivity owner) {
		mOwner = owner;
	}

	@Override
	public final void onSuccess(final Bitmap bitmap, final String photoPath) {
	    mOwner.hideProgressDialog();
        mOwner.applyProfileBitmap(bitmap, photoPath);
	}

	@Override
	public final void onProgress() {
	    mOwner.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	public final void onFail(final ImageLoadError result) {
	    mOwner.hideProgressDialog();
		MessageToast.showToastMessage(mOwner, R.string.get_photo_error, Toast.LENGTH_SHORT);
	}
}
