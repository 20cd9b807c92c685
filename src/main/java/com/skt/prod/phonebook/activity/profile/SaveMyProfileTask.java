/*
 * Applies one kind of edit to the user's own profile in the background, writes it to the database,
 * starts a server sync and reloads the screen. The change kind given at construction picks the
 * branch and params[0] carries its value: memo text for MEMO, an Integer icon type for
 * ICON_MODIFIED, and nothing for the image kinds, which read the photo path from the activity. A
 * failed write only suppresses the success toast; the profile reloads either way.
 */
package com.skt.prod.phonebook.activity.profile;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.PhonebookBusiness;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.database.data.ContactDataRow;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

final class SaveMyProfileTask extends SafeAsyncTask<Object, Void, Void> {
    private ProfileChangeType mode;
    private ContactDataSet2 profile;
    private boolean saveFailed;
    final MyProfileDetailActivity activity;

    public SaveMyProfileTask(MyProfileDetailActivity activity, ProfileChangeType mode) {
        this.activity = activity;

        this.mode = mode;
        // Read from the activity now; if it is null, the background step loads the profile from
        // the database instead.
        this.profile = activity.profileData;
    }

	@Override
	protected void onPreExecute() {
		activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
	}

	@Override
	protected Void doInBackground(Object... params) {
		return saveProfileChange(params);
	}

	@Override
	protected void onPostExecute(Void result) {
        activity.hideProgressDialog();

		if (!saveFailed) {
			MessageToast.showToastMessage(activity, R.string.message_edit_my_profile_success, Toast.LENGTH_SHORT);
		}
        activity.loadProfile();
	}

	private static void markPhotoListDeleted(PrimaryDataList<Photo> photoList) {
		if (photoList != null) {
			for (ContactDataRow detail: photoList) {
				// Edit type 3 is the value used here and for a blank memo to remove a row; 1 marks
				// new rows and 2 changed ones.
				detail.setEditType(3);
			}
		}
	}

	private void resetPhotoAndIcon() {
		markPhotoListDeleted(profile.getPhotoDataList());
		profile.getProfile().setIconType(0);
	}

	private Void saveProfileChange(Object... params) {
		if (profile == null) {
			try {
				profile = ProfileDao.getMyProfileDetail();
			} catch (Exception e) {
			}
		}

		if (mode == ProfileChangeType.MEMO) {
			String memoText = params[0].toString();
			Note note = profile.getNoteData();
			// Non-blank text adds a new note or updates the existing one; blank text marks an
			// existing note for removal and does nothing when there is none.
			if (TextUtils2.isTrimEmpty(memoText) == false) {
				if (note == null) {
					note = new Note();
					note.setEditType(1);
					profile.setNoteData(note);
				} else {
					note.setEditType(2);
				}
				note.setData(memoText);

			} else {
				if (note != null) {
					note.setData(memoText);
					note.setEditType(3);
				}
			}

		} else if (mode == ProfileChangeType.ICON_MODIFIED) {
			int iconType = (Integer) params[0];
			// Old photos are marked removed so the chosen icon replaces any image.
			resetPhotoAndIcon();
			profile.getProfile().setIconType(iconType);

		} else if (mode == ProfileChangeType.IMAGE_MODIFIED) {
			// Existing photo rows are marked removed before the new one is added, so only the new
			// path is kept.
			markPhotoListDeleted(profile.getPhotoDataList());
			Photo detail = new Photo();
			detail.setEditType(1);
			detail.setFullPhoto(activity.capturePhotoPath);
			profile.addDetailData(detail);
			profile.getProfile().setIconType(0);

		} else if (mode == ProfileChangeType.IMAGE_DELETED) {
			resetPhotoAndIcon();
		}

		try {
			// save changes to database
			PhonebookBusiness.getInstance().modifyProfileToDatabase(profile);
			ServerSyncManager2.getInstance().sync();
			
		} catch (Exception e) {
			saveFailed = true;
		} finally {
			// In finally so it runs even when the write or sync throws, and the screen always
			// hears that an image save ended.
			if (mode == ProfileChangeType.IMAGE_MODIFIED || mode == ProfileChangeType.IMAGE_DELETED) {
                activity.onProfileImageSaveFinished();
            }
		}

		return null;
	}
}
