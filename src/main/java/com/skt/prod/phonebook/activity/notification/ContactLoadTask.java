/*
 * Looks up an exchange contact by primary phone number and opens the matching profile screen.
 * onPreExecute shows the activity's progress dialog, doInBackground queries ExchangeContactDao,
 * and onPostExecute hides the dialog and picks the screen from the result.
 */
package com.skt.prod.phonebook.activity.notification;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.database.model.ExchangeContactModel;
import com.skt.prod.phonebook.activity.profile.ExchangeProfileDetailActivity;
import com.skt.prod.phonebook.activity.profile.NotSavedProfileDetailActivity;
import com.skt.prod.phonebook.database.profile.ExchangeContactDao;

final class ContactLoadTask extends SafeAsyncTask {
	
	final NotificationListActivity activity;
	final String phoneNumber;
	
	ContactLoadTask(final NotificationListActivity activity,
			final String phoneNumber) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}
	
	/* from class SafeAsyncTask */
	@Override
	protected final Object doInBackground(final Object[] params) {
		final ExchangeContactDao contactDao = new ExchangeContactDao();
		return contactDao.getContactByPrimaryPhoneNumber(phoneNumber);
	}
	
	/* from class SafeAsyncTask */
	@Override
	protected final void onPostExecute(final Object result) {
		ExchangeContactModel model = (ExchangeContactModel)result;
		// When the activity is finishing, nothing happens: the dialog is not hidden and no screen
		// opens.
		if (activity.isFinishing() == false) {
			activity.hideProgressDialog();
			// A null result means no exchange contact has this number, so the not-saved profile
			// screen opens with the raw number instead.
			if (model != null) {
				ExchangeProfileDetailActivity.invokeActivity(activity, model);
			} else {
				// 일반 연락처
				NotSavedProfileDetailActivity.invokeActivity(activity, phoneNumber);
			}
		}
	}
	
	/* from class SafeAsyncTask */
	@Override
	protected final void onPreExecute() {
		activity.showProgressDialog("", false, false, null);
	}
}
