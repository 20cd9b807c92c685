/*
 * Saves the user's first profile in the background and pushes it to the server. onPreExecute shows
 * a dimmed progress dialog. doInBackground builds the profile from the activity's profileName,
 * imagePath and iconIndex, writes it to the database and runs syncServerData. onPostExecute then
 * opens the main screen on success or shows a server error toast, and deletes the temporary image
 * after either outcome.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.main.MainActivity;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;
import com.skt.prod.phonebook.sync.server.image.ProfileImageUpload;
import com.skt.prod.phonebook.sync.server.api.profile.ModifyProfileRequest;

import java.util.ArrayList;
import java.util.List;

final class CreateMyProfileTask extends SafeAsyncTask<Object, Object, Boolean> {
	final CreateMyProfileActivity activity; 
	
	private CreateMyProfileTask(CreateMyProfileActivity activity) {
		this.activity = activity;
	}

	CreateMyProfileTask(CreateMyProfileActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return saveProfile();
	}
	
	@Override
	protected final void onPreExecute() {
		activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
	}
	
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		activity.hideProgressDialog();
		if (result) {			
			MainActivity.invokeActivityForNewStart(activity);
			activity.finish();
		} else {			
			com.skt.prod.phonebook.activity.common.MessageToast.showToastMessage(
					activity, R.string.error_server_default, Toast.LENGTH_SHORT);
		}
		
		activity.deleteTempImage();
	}
	
	private Boolean saveProfile() {
		try {
			ContactDataSet2 dataSet = PhonebookBusiness.getInstance().makeModifyProfileDetailModel(activity.profileName, activity.imagePath, new ArrayList<>(), true);
			// A null model ends the task with false before anything is written or sent.
			if (null != dataSet) {
				dataSet.getProfile().setIconType(activity.iconIndex);
				PhonebookBusiness.getInstance().modifyProfileToDatabase(dataSet);
			} else {
				return false;
			}
			
			if (syncServerData()) {			
				// The create-profile flag is set only after the server sync succeeds, so a failed
				// sync leaves it unset.
				AccountPreferences.getInstance().setInitialCreateMyProfileDone(true);
				return true;
			} else {				
				return false;
			}
		} finally {
			// onSaveProfileFinished runs from this finally block on every path out of saveProfile,
			// including the early false return and exceptions.
			activity.onSaveProfileFinished();
		}
	
	}
	
	private static boolean syncServerData() {
		List<SyncRequest> requestList = new ArrayList<SyncRequest>();
			
		requestList.add(new ModifyProfileRequest());
		requestList.add(new ProfileImageUpload());
		
		// Requests run in list order, and one whose prepareSyncData returns false is skipped; if
		// both are skipped the result is true. A result code of 15000 returns true at once, so if
		// ModifyProfileRequest gets it, ProfileImageUpload never runs.
		for (SyncRequest r: requestList) {
			if (!r.prepareSyncData()) {
				continue;
			}
			
			ApiResponse response = r.sync();
			if (null == response) {
				return false;
			} else if (0 != response.mResultCode) {
				if (15000 == response.mResultCode) {
					return true;
				} else {
					return false;
				}
				
			} else {
				try {
					r.processResults(response.mResultBody);
				} catch (Exception ex) {
					return false;
				}
				
				// The change-log id is updated only after processResults has succeeded.
				AuthManager.updateLastChangeLogId(response);
			}
		}
		
		return true;
	}
}
