/*
 * Background iCloud login. onPreExecute shows a holding progress dialog. doInBackground checks the
 * trimmed id and password with ServerContactSync and shows an auth or network error toast if the
 * check fails. onPostExecute hides the dialog. On success it returns the server contact count
 * under CONTACT_COUNT with result code 21 and finishes the activity. In every case it clears the
 * activity's login task.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Intent;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.sync.server.ServerContactSync;

import java.io.IOException;

final class ICloudLoginTask
extends SafeAsyncTask<Void, Void, Boolean> {

	final ICloudLoginActivity activity;

	ICloudLoginTask(ICloudLoginActivity activity) {
		this.activity = activity;
	}
	
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		return authenticate();
	}

	
	@Override
	protected final void onPostExecute(Boolean result) {
		activity.hideProgressDialog();
		if (result) {
			int contactCount = ServerContactSync.getInstance().getContactCount();
			Intent intent = new Intent();
			intent.putExtra("CONTACT_COUNT", contactCount);
			activity.setResult(21, intent);
			activity.finish();
		}
		// On failure the screen stays open and a new login can be started.
		ICloudLoginActivity.clearLoginTask(activity);
	}

	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.setting_icloud_loading);
	}
	
	
	private Boolean authenticate() {
		boolean result = false;

		try {
			// Both inputs are trimmed first, so " user " is sent as "user".
			result = ServerContactSync.getInstance().checkAuthentication(activity.idInput.getText().toString().trim(), activity.passwordInput.getText().toString().trim());
			if (!result) {
				ICloudLoginActivity.showAuthErrorToast(activity);
			}
		}
		catch (IOException e) {
			// On an IOException, result stays false, so onPostExecute keeps the screen open.
			ICloudLoginActivity.showNetworkErrorToast(activity);
		}

		return Boolean.valueOf(result);
	}
}
