/*
 * Loads the user's own profile off the main thread behind a cancelable progress dialog and hands
 * it to the my-profile screen. Cancelling the dialog closes the screen. A null result, which
 * includes any exception from the load, also closes it; otherwise the screen stores the data,
 * builds its views, sets up its profile handler with it, shows the image guide and builds its
 * items.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.model.ContactDataSet2;

final class LoadMyProfileTask extends SafeAsyncTask<Object, Void, ContactDataSet2> {
    final MyProfileDetailActivity activity;

	@Override
	protected void onPreExecute() {
        activity.showProgressDialog("", false, true, new LoadMyProfileCancelListener(this));
	}

	@Override
	protected ContactDataSet2 doInBackground(Object... params) {
		return loadMyProfile();
	}

	@Override
	protected void onPostExecute(ContactDataSet2 result) {
        // If the screen is already closing, for example after the dialog was cancelled, the dialog
        // and views are left alone.
        if (activity.isFinishing() == true) {
            return;
        }

        activity.hideProgressDialog();
		if (result == null) {
            activity.finish();

		} else {
            // The data is stored before initView and generateItems run, since those follow it with
            // the activity's profile field.
            activity.profileData = result;
            activity.initView();
            activity.profileHandler.enableNdefMode(null, activity.profileData);

            activity.showProfileImageGuide();
            activity.generateItems();
		}
	}

	private static ContactDataSet2 loadMyProfile() {
		ContactDataSet2 profile = null;
		try {
			profile = ProfileDao.getMyProfileDetail();
		} catch (Exception e) {
		}

		return profile;
	}

	LoadMyProfileTask(MyProfileDetailActivity activity) {
        this.activity = activity;
    }
}
