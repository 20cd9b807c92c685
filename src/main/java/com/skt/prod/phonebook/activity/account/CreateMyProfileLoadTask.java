/*
 * Loads the device's own profile in the background and uses it to fill the create-profile screen.
 * doInBackground reads the name and, when useCache is false, decodes the stored full-size photo
 * file. onPostExecute hides the dialog, fills the name, asks for the OAuth image when useCache is
 * true, and applies a decoded bitmap. The fields profileName, photoBitmap and photoPath carry the
 * data between the two steps.
 */
package com.skt.prod.phonebook.activity.account;

import android.graphics.Bitmap;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.model.PhotoType;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthProvider;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.image.PhotoLoader2;
import com.skt.prod.phonebook.image.PhotoSource;
import com.skt.prod.phonebook.util.DownQualityImages;

final class CreateMyProfileLoadTask extends SafeAsyncTask {

	final CreateMyProfileActivity activity;

	/**
	 * When true, the photo is requested from the OAuth provider's image URL; when false, it is
	 * decoded from the local profile photo file.
	 */
	final boolean useCache;

	String profileName;

	Bitmap photoBitmap;
	String photoPath;

	CreateMyProfileLoadTask(CreateMyProfileActivity activity, boolean useCache) {
		this.activity = activity;
		this.useCache = useCache;
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialogDimHold("");
	}

	@Override
	protected final Object doInBackground(Object... param) {

		ContactProfile profile = AccountContactStore.getDeviceMyProfileModel().getProfile();
		if (profile == null) {
			// A missing profile returns Boolean false; every path returns a Boolean, which the
			// cast in onPostExecute depends on.
			return false;
		}

		profileName = profile.getName();

		if (!useCache) {

			String photoKey = PhotoLoader2.getCacheKey(PhotoSource.PROFILE, profile.getPhotoKey(), PhotoType.FULL);
			photoPath = PhotoLoader2.getProfilePhotoFilePath(photoKey);
			// An empty path skips decoding and leaves photoBitmap null, so no bitmap is applied
			// later.
			if (!TextUtils2.isEmpty(photoPath)) {
				photoBitmap = DownQualityImages.decodeFileByDeviceDensity(activity, photoPath);
			}
		}

		return true;
	}

	@Override
	protected final void onPostExecute(Object object) {

		// Unboxes the Boolean returned by doInBackground.
		boolean result = (Boolean) object;

		activity.hideProgressDialog();

		// On false (no profile) the dialog is still hidden, but nothing on the screen is filled.
		if (result) {

			OAuthProvider provider = OAuthManager.getInstance(activity.authType);

			// Prefer the device profile name, then the name from the OAuth provider
			if (CreateMyProfileActivity.isKoreanName(profileName)) {
				activity.setNameInputText(profileName);
			}
			else if (provider != null && CreateMyProfileActivity.isKoreanName(provider.getProfileName())) {
				activity.setNameInputText(provider.getProfileName());
			}

			if (useCache) {
				// Passes the provider's image URL together with the provider's own cache flag.
				activity.requestProfileImage(provider.getProfileImageUrl(), provider.isUseCache());
			}

			// Needs both a bitmap and a path. With useCache true, photoBitmap is never assigned,
			// so this step is skipped.
			if (photoBitmap != null && !TextUtils2.isEmpty(photoPath)) {
				activity.applyProfileBitmap(photoBitmap, photoPath);
			}
		}
	}
}
