/*
 * Saves a new contact, built from AddProfileActivity's form, off the main thread. onPreExecute
 * shows a dimmed saving dialog. doInBackground builds the contact model from the name field, the
 * captured photo path and the row items, writes it through ContactManager and syncs calendar
 * events for it. onPostExecute reads the activity's exchangeId2 to choose between the success and
 * failure paths. Completion always releases the wake lock and finishes the activity, while
 * cancellation only releases the wake lock.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.ContactManager;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;

import java.util.ArrayList;

final class SaveProfileTask extends SafeAsyncTask {
    final AddProfileActivity activity;

    SaveProfileTask(AddProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveContact();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute((Void) result);

        this.activity.hideProgressDialog();

        // exchangeId2 is set only after a successful write, so this check relies on it being 0
        // before the task runs.
        if (this.activity.exchangeId2 != 0) {
            MessageToast.showToastMessage(this.activity, R.string.message_add_contact_success, Toast.LENGTH_SHORT);

            // Announces the new raw contact id under CONTACT_ID through an app-wide broadcast.
            Intent intent = new Intent("com.skt.prod.phonebook.ADDED_CONTACT_IN_DB");
            intent.putExtra("CONTACT_ID", this.activity.exchangeId2);
            TpdApplication.getInstance().sendBroadcast(intent);

            // 화면이 일시정지/종료 중이 아니고 movingFromTphone 이 아닐 때만 상세화면으로 이동한다.
            if (!this.activity.mIsPaused && !this.activity.isFinishing() && !this.activity.movingFromTphone) {
                ProfileDetailActivity.invokeActivity(this.activity, this.activity.exchangeId2);
            }

            // Set before finish() so the calling activity receives result code 13.
            this.activity.setResult(13);
        } else {
            MessageToast.showToastMessage(this.activity, R.string.message_add_contact_fail, Toast.LENGTH_SHORT);
        }

        this.activity.releaseWakeLock();

        this.activity.finish();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        this.activity.showProgressDialogDimHold(this.activity.getString(R.string.dialog_desc_saving));
    }

    /**
     * Any exception is swallowed, and loadTask2 is cleared in every case. The result is always null,
     * so success is signalled only through exchangeId2.
     */
    private Void saveContact() {
        try {
            ContactDetailModel addContactDetailModel = ContactManager.getInstance().makeAddContactDetailModel(this.activity.nameEditText.getText().toString(),
                    this.activity.capturePhotoPath, this.activity.contactInfoItems);

            if (addContactDetailModel == null) {
                return null;
            }

            ArrayList<ContactDetailModel> addContactArrayList = new ArrayList<ContactDetailModel>();
            // 프로파일 기본 아이콘 정보 설정
            addContactDetailModel.getContact().setRawContactIconType(this.activity.profileIconIndex);
            addContactArrayList.add(addContactDetailModel);

            ContactManager.getInstance().addContactsToDatabase(addContactArrayList);

            // Read only after addContactsToDatabase; this id then drives the calendar sync, the
            // broadcast and the detail screen.
            this.activity.exchangeId2 = addContactDetailModel.getContact().getRawContactId();

            CalendarEventSync.syncWithContact(this.activity.exchangeId2);

            // 추가된 항목에 대한 반영
            this.activity.updateExchangeSearchLog(addContactDetailModel.getContact());
        } catch (Exception e) {
        } finally {
            this.activity.loadTask2 = null;
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        this.activity.releaseWakeLock();
    }
}
