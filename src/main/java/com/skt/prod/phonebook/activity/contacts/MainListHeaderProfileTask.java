/*
 * Loads the user's own profile through ProfileDao and applies it to the header by setting the
 * thumbnail and choosing whether the set-profile-image popup shows. The header's refreshCount and
 * myProfileImageTask fields coordinate reruns. A positive count at finish is cleared and a fresh
 * task is started. Only a run that finds the count at zero sends REFRESH_MY_PROFILE and clears
 * myProfileImageTask.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.view.View;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.main.MainScreenAction;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.model.ContactProfile;
import com.skt.prod.phonebook.image.PhotoImageHelper;

final class MainListHeaderProfileTask extends SafeAsyncTask {
	final MainListHeaderView headerView;

	MainListHeaderProfileTask(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadMyProfile();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ContactProfile myProfile = (ContactProfile) result;
		headerView.myProfile = myProfile;
		// The thumbnail is set even when loading returned null.
		PhotoImageHelper.setMyProfileThumbnailImage(headerView.myPhoto, myProfile);
		if (headerView.myProfile != null) {
			// Once a photo is seen the flag is set, so the popup stays hidden in later runs even
			// without a photo.
			if (headerView.hasMyProfilePhoto() || AccountPreferences.getInstance().isTryDecorateMyProfileImage()) {
				headerView.popupSetProfileImage.setVisibility(View.GONE);
				if (!AccountPreferences.getInstance().isTryDecorateMyProfileImage())
					AccountPreferences.getInstance().setTryDecorateMyProfileImage(true);
			} else {
				headerView.popupSetProfileImage.setVisibility(View.VISIBLE);
			}
		}

		if (headerView.refreshCount > 0) {
			headerView.refreshCount = 0;
			headerView.myProfileImageTask = new MainListHeaderProfileTask(headerView);
			headerView.myProfileImageTask.execute();
		} else {
			if (headerView.commandListener != null) {
				headerView.commandListener.onCommand(MainScreenAction.REFRESH_MY_PROFILE, myProfile);
			}

			if (headerView.myProfileImageTask != null)
				headerView.myProfileImageTask = null;
		}
	}

	private static ContactProfile loadMyProfile() {
		// Any exception from the DAO is swallowed and yields null. Null skips the popup logic but
		// is still sent to the listener.
		ContactProfile result = null;
		try {
			result = ProfileDao.getMyProfile();
		} catch (Exception e) {
		}

		return result;
	}

	MainListHeaderProfileTask(MainListHeaderView headerView, byte unused) {
		this(headerView);
	}
}
