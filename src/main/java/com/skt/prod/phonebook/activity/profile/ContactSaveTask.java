package com.skt.prod.phonebook.activity.profile;

import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.application.TpdApplication;

import java.util.ArrayList;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.ContactManager;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;

/**
 * Saves the edited contact in the background, then reports success, broadcasts the change and
 * closes the edit screen.
 */
final class ContactSaveTask extends SafeAsyncTask
{
    final ProfileCoEditActivity activity;
    
    private boolean saveFailed;
    
    
    
    ContactSaveTask(ProfileCoEditActivity activity)
    {
        this.activity = activity;
    }
    
    
    
    /**
     * The byte argument is not used; it only selects this constructor.
     */
    ContactSaveTask(ProfileCoEditActivity activity, byte ignored)
    {
        this(activity);
    }
    
    
    
    @Override
    protected final void onPreExecute()
    {
        this.activity.showProgressDialogDimHold(R.string.dialog_desc_saving);
    }
    
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
        return this.saveContact();
    }
    
    
    @Override
    protected final void onPostExecute(final Object result)
    {
        this.activity.hideProgressDialog();

        if (this.saveFailed)
        {
            return;
        }

        MessageToast.showToastMessage(this.activity, R.string.message_edit_contact_success, Toast.LENGTH_SHORT);

        this.activity.setResult(14);

        // 리스트화면에서 해당 contact_id의 내부정보를 갱신하라!
        final Intent intent = new Intent("com.skt.prod.phonebook.UPDATED_CONTACT_IN_DB");
        // Receivers get the contact id so they can refresh just that contact.
        intent.putExtra("CONTACT_ID", this.activity.contactId);
        TpdApplication.getInstance().sendBroadcast(intent);
        
        // 조건에 맞으면 상세화면을 다시 연다.
        if (this.activity.phoneAdded && !this.activity.mIsPaused && !this.activity.isFinishing() && !this.activity.movingFromTphone)
        {
            // The detail screen reopens only when a phone was added, the activity is neither
            // paused nor finishing, and movingFromTphone is false.
            ProfileDetailActivity.invokeActivity(this.activity, this.activity.contactId);
        }

        // The edit screen finishes once the save has not failed.
        this.activity.finish();
    }

    

    /**
     * Any exception is recorded so the edit screen stays open. The captured photo is deleted in finally, even when
     * makeModifyContactDetailModel returns null.
     */
    private Void saveContact()
    {
        try
        {
            final ContactDetailModel detail = ContactManager.getInstance().makeModifyContactDetailModel(
                    this.activity.contactId, 
                    this.activity.nameEditText.getText().toString(), // edittext에서 name을 가져옴.
                    this.activity.capturePhotoPath, 
                    this.activity.contactInfoItems,
                    this.activity.photoChanged
                    );
            
            if(detail == null) return null;

            // contact db 업데이트 실행
            final ArrayList<ContactDetailModel> list = new ArrayList<ContactDetailModel>();
            
            // 편집을 커밋할 때 지정된 아이콘 타입을 설정한다.
            detail.getContact().setRawContactIconType(this.activity.profileIconIndex);

            // The icon index is set on the model before it is added, so it is written in the same
            // update.
            list.add(detail);
            ContactManager.getInstance().modifyContactsToDatabase(list);
            
            // Calendar events are synced only after the contact rows are written.
            CalendarEventSync.syncWithContact(this.activity.contactId);
            
            // 성공시 상세화면으로 리플레쉬 하기 위해 현재 상세정보를 1개만 업데이트 한다.
            this.activity.updateExchangeSearchLog(this.activity.contactDetail.getContact());
        }
        catch(Exception ex)
        {
            // 실패를 기록한다.
            this.saveFailed = true;
        }
        finally
        {
            this.activity.deleteCapturedPhoto();
        }
        
        return null;
    }
}
