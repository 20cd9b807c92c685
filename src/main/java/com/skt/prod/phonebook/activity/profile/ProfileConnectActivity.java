/*
 * Dimmed popup that connects a contact's profile, starting from either a ContactData passed in the
 * intent or a raw contact ID. onCreateAfterPermission finishes with result 203 when neither is
 * present. When only the ID is present, it starts ContactDetailLoadTask; otherwise it starts
 * ProfileConnectTask with the given contact. showConnectConfirmDialog asks the user to confirm and
 * gives the positive listener the contact's display name and primary phone number.
 */
package com.skt.prod.phonebook.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.DimmedPopupActivity;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.model.ContactData;

public class ProfileConnectActivity extends DimmedPopupActivity {

    private static String logTag = "";
    /**
     * 0 means no ID was supplied, which is also the getLongExtra default.
     */
    long rawContactId = 0;
    /**
     * Null after onCreateAfterPermission when only a raw contact ID was passed.
     */
    public ContactData mContactsModel;

    void showToastMessage(CharSequence message) {
        MessageToast.showToastMessage(this, message, Toast.LENGTH_SHORT, true);
    }

    void showNoPhoneNumberToast() {
        showToast(R.string.profile_connection_nohave_num);
    }

    // 프로필 연결 확인 팝업
    void showConnectConfirmDialog() {
        // Name and number are read once here, and the same values go both into the message and to
        // the positive-button listener.
        String displayName = mContactsModel.getDisplayName(true);
        String primaryPhoneNumber = mContactsModel.getPrimaryPhoneNumber(true);
        // The dialog has three exits: no goes to ConnectFinishListener, yes goes to
        // ConnectDialogClickListener, and cancel goes to ConnectCancelListener.
        new CommonDialogBuilder(this).setDialogType(100).setCancelable(true)
                .setTitle(R.string.profile_more_connect_profile)
                .setMessage(getString(R.string.profile_pop_connect_massage, displayName))
                .setNegativeButton(R.string.no, new ConnectFinishListener(this))
                .setPositiveButton(R.string.yes, new ConnectDialogClickListener(this, displayName, primaryPhoneNumber))
                .setOnCancelListener(new ConnectCancelListener(this)).show();
    }

    /**
     * Only the ContactData is sent here, so an activity launched this way always takes the
     * ProfileConnectTask path, unless contactModel is null, in which case it finishes with 203.
     */
    public static void invokeActivityForResult(Activity activity, ContactData contactModel, int request){
        Intent intent = new Intent(activity, ProfileConnectActivity.class);
        intent.putExtra(ContactData.class.getSimpleName(), contactModel);
        activity.startActivityForResult(intent, request);
    }
    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        Intent intent = getIntent();
        rawContactId = intent.getLongExtra("RAW_CONTACT_ID", 0);
        mContactsModel = (ContactData)intent.getSerializableExtra(ContactData.class.getSimpleName());

        // With neither an ID nor a contact, nothing can be connected, so the activity returns 203
        // and closes.
        if ((rawContactId == 0) &&(mContactsModel == null)){
            setResult(203);
            finish();
        } else if(mContactsModel == null) {
            new ContactDetailLoadTask(this, (byte) 0).execute();
       }else {
            startConnectTask();
        }
    }

    final void startConnectTask(){
        new ProfileConnectTask(this, mContactsModel).execute();
    }
}
