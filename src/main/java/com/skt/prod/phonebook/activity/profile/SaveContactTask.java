/*
 * Saves one kind of profile change in the background, chosen by editType, with its value passed as
 * params[0]. onPreExecute shows a dimmed saving dialog. doInBackground applies a memo, icon or
 * image change to the contact, writes it through ContactManager, and removes the captured photo
 * file after image changes. onPostExecute hides the dialog, shows a success toast only if the
 * write did not throw, and updates the open image dialog's action button.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.ContactManager;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.model.PrimaryDataList;
import com.skt.prod.phonebook.database.data.Note;
import com.skt.prod.phonebook.database.data.Photo;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

final class SaveContactTask extends SafeAsyncTask<Object, Void, Void> {
    final ProfileDetailActivity activity;
    private ProfileChangeType editType;
    /**
     * Taken from the activity at construction and reloaded in doInBackground if it was null.
     */
    private ContactDetailModel contact;
    /**
     * Set only when the database write throws.
     */
    private boolean saveFailed;

    public SaveContactTask(ProfileDetailActivity activity, ProfileChangeType editType) {
        this.activity = activity;
        this.editType = editType;
        this.contact = activity.rawContact;
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
    }

    /**
     * Sets edit type 3 on every photo, the same value used for cleared items, and returns the last
     * one. It returns null for a null or empty list.
     */
    private static Photo markPhotosForEdit(PrimaryDataList<Photo> photoList) {
        Photo lastPhoto = null;

        if (photoList != null) {
            for (Photo photo : photoList) {
                photo.setEditType(3);
                lastPhoto = photo;
            }
        }

        return lastPhoto;
    }

    /**
     * Marks all photos with edit type 3 and resets the icon type to 0.
     */
    private void clearPhotoData() {
        markPhotosForEdit(this.contact.getPhotoDataList());

        this.contact.getContact().setRawContactIconType(0);
    }

    @Override
    protected Void doInBackground(Object... params) {
        // Falls back to loading by rawContactId. A lookup error is swallowed here.
        if (contact == null) {
            try {
                long rawContactId = activity.rawContactId;

                contact = AccountContactStore.getContactDetail(rawContactId);
            } catch (Exception e) {
            }
        }

        if (editType == ProfileChangeType.MEMO) {
            // For MEMO, params[0] is the memo text, taken through toString.
            String memo = params[0].toString();

            PrimaryDataList<Note> noteList = contact.getNoteDataList();
            // Only the last note is edited. For example, with three notes, noteIndex is 2.
            int noteIndex = 0;
            if (!PhoneBookUtils.isEmptyList(noteList)) {
                noteIndex = noteList.size() - 1;
            }

            // A whitespace-only memo gives the last note edit type 3 and stores the blank text.
            // With no notes, nothing changes.
            if (TextUtils2.isTrimEmpty(memo)) {
                if (!PhoneBookUtils.isEmptyList(noteList)) {
                    Note note = contact.getNoteDataList().get(noteIndex);
                    note.setData(memo);
                    note.setEditType(3);
                }
            }
            else {
                // A null list is created and attached to the contact first, so the new note is
                // saved with it.
                if (noteList == null) {
                    noteList = new PrimaryDataList<Note>();
                    contact.setNoteData(noteList);
                }

                Note note;

                // New notes get edit type 1 and the existing last note gets 2; both then receive
                // the memo text.
                if (PhoneBookUtils.isEmptyList(noteList)) {
                    note = new Note();
                    note.setEditType(1);
                    noteList.add(note);
                }
                else {
                    note = noteList.get(noteIndex);
                    note.setEditType(2);
                }

                note.setData(memo);
            }
        }
        else if (editType == ProfileChangeType.ICON_MODIFIED) {
            // For ICON_MODIFIED, params[0] must be an Integer icon type.
            int iconType = (Integer)params[0];

            // Photos are marked with type 3 and the icon type is zeroed before the new icon type
            // is set, so the icon replaces any photo.
            clearPhotoData();

            contact.getContact().setRawContactIconType(iconType);

            // Only an open photo dialog is told the new icon type. This call is made from the
            // background thread.
            if (activity.photoDialogOpen) {
                activity.setIconType2(iconType);
            }
        }
        else if (editType == ProfileChangeType.IMAGE_MODIFIED) {
            // All photos are marked with type 3 first. The last one is then switched to type 2 and
            // reused for the captured file, while the others keep type 3. With no photos, a new
            // one with type 1 is created.
            Photo photo = markPhotosForEdit(contact.getPhotoDataList());

            if (photo == null) {
                photo = new Photo();
                photo.setEditType(1);
            }
            else {
                photo.setEditType(2);
            }

            photo.setFullPhoto(activity.capturePhotoPath);

            contact.addDetailData(photo);

            // A photo replaces any icon, so the icon type returns to 0.
            this.contact.getContact().setRawContactIconType(0);
        }
        else if (editType == ProfileChangeType.IMAGE_DELETED) {
            clearPhotoData();
        }

        // A save error is recorded, so onPostExecute shows the success toast only after a save.
        try {
            ArrayList<ContactDetailModel> dataList = new ArrayList<ContactDetailModel>();
            dataList.add(contact);
            ContactManager.getInstance().modifyContactsToDatabase(dataList);
        } catch (Exception e) {
            saveFailed = true;
        } finally {
            // The captured file is removed after both image changes, whether the write succeeded
            // or failed.
            if (editType == ProfileChangeType.IMAGE_MODIFIED || editType == ProfileChangeType.IMAGE_DELETED) {
                activity.removeCapturedPhoto();
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The dialog closes in every case. A failed save shows no message.
        activity.hideProgressDialog();

        if (!saveFailed) {
            MessageToast.showToastMessage(activity, R.string.message_edit_contact_success, Toast.LENGTH_SHORT);
        }

        // While the image dialog is open, action button 4 is shown after a new image is saved and
        // hidden after any other change.
        if (activity.imageDialog != null && activity.photoDialogOpen) {
            boolean isNeedRemove = false;
            if (editType == ProfileChangeType.IMAGE_MODIFIED) {

                isNeedRemove = true;
            }
            activity.imageDialog.setActionBtnVisibility(4, isNeedRemove ? View.VISIBLE : View.GONE);
        }
    }
}
