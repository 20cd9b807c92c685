/*
 * Saves the user's own profile from the my-profile edit screen. doInBackground builds a
 * ContactDataSet2 from the trimmed name, the captured photo path, the contact items and the
 * photo-changed flag. It then sets the icon index, writes the model to the database and starts a
 * server sync. onPostExecute hides the progress dialog, shows the success toast, sets the result
 * and finishes the activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

/**
 * 저장 Task
 */
final class ProfileSaveTask extends SafeAsyncTask {

	ProfileSaveTask(ProfileMyEditActivity activity) {
		this.activity = activity;
	}

	/**
	 * 내 프로파일을 수정한다.
	 */
	private Void saveProfile() {
		try {
			// 모델로 치환한다.
			ContactDataSet2 contactDataSet = PhonebookBusiness.getInstance().makeModifyProfileDetailModel(
					activity.nameEditText.getText().toString().trim(),
					activity.capturePhotoPath, activity.contactInfoItems, activity.photoChanged);
			if (contactDataSet == null) {
				// A null model skips the database write and the sync; onPostExecute runs the same
				// way in either case.
				return null;
			}

			// 프로파일 아이콘 변경처리한다.
			contactDataSet.getProfile().setIconType(activity.profileIconIndex);

			// 수정 내용을 DB에 반영
			PhonebookBusiness.getInstance().modifyProfileToDatabase(contactDataSet);

			// 서버와 동기화한다.
			ServerSyncManager2.getInstance().sync();

			return null;

		} finally {
			// The captured photo is deleted in finally, so it is removed after a full save, after
			// the early return, and when an exception escapes.
			activity.deleteCapturedPhoto();
		}
	}

	// ---------------------------------------------------------------
	// Background Task
	// ---------------------------------------------------------------

	@Override
	protected final Object doInBackground(Object[] params) {
		return saveProfile();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((Void) result);

		activity.hideProgressDialog();

		MessageToast.showToastMessage(activity, R.string.message_edit_my_profile_success, Toast.LENGTH_SHORT);

		// The caller receives result code RESULT_FIRST_USER + 13, which is 14.
		activity.setResult(Activity.RESULT_FIRST_USER + 13);

		activity.finish();
	}

	@Override
	protected final void onPreExecute() {
		activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileMyEditActivity activity;

}
