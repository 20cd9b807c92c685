/*
 * Runs the data gift flow for one contact. It reads the receiver from its launch intent, rejects
 * invalid receivers, and then starts a task that fetches the sender's giftable capacity. That task
 * opens the capacity dialog, whose listener stores the chosen size in dataSize and launches SMS
 * authorization with request code 501. The authorization result returns to onActivityResult:
 * success shows a confirmation and sets result 101, while failure or cancel reports the error and
 * finishes. The fields are package-visible because the listeners and the task read and write them.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.utils.ErrorMessages;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.DimmedPopupActivity;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.profile.ProfileMyEditActivity;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.ProfileDao;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.util.SyncStateHelper;

public class DataGiftActivity extends DimmedPopupActivity {

    String receiverName;
    long profileId;
    String phoneNumber;
    long dataSize;

    /**
     * Returns false without launching while a full sync is in progress, because the helper shows
     * its own dialog in that case. Otherwise it starts this activity and returns true.
     */
    public static boolean invokeActivityForResult(Activity activity, ContactData contactData, int requestCode) {
        if (SyncStateHelper.showDialogIfFullSyncIsDoing(activity)) {
            return false;
        } else {
            Intent i = new Intent(activity, DataGiftActivity.class);
            i.putExtra("PHONE_NUMBER", contactData.getPrimaryPhoneNumber());
            i.putExtra("PROFILE_ID", contactData.getProfileId());
            i.putExtra("NAME", contactData.getDisplayName(true));
            activity.startActivityForResult(i, requestCode);
            return true;
        }
    }

    @Override
    protected void onCreateAfterPermission (Bundle savedInstanceState){
        super.onCreateAfterPermission(savedInstanceState);

        // The same sync check is repeated at creation, and while a sync runs the activity closes
        // at once.
        if (SyncStateHelper.showDialogIfFullSyncIsDoing(this)) {
            finish();
        } else {
            Intent intent = getIntent();
            receiverName = intent.getStringExtra("NAME");
            profileId = intent.getLongExtra("PROFILE_ID", -1L);
            String phoneNumber = intent.getStringExtra("PHONE_NUMBER");
            // phoneNumber stays null when the extra is missing or blank, and the empty check below
            // then rejects it.
            if (!TextUtils2.isTrimEmpty(phoneNumber)) {
                this.phoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(phoneNumber);
            }

            // Gifting to one's own profile is refused with error code 24007.
            if (AccountPreferences.getInstance().getMyProfileId() == profileId) {
                showApiError(24007, null);
                finish();
            } else {
                if (TextUtils2.isTrimEmpty(this.phoneNumber)) {
                    showToast(R.string.gift_data_fail16_dialog);
                    finish();
                } else if (!TextUtils2.isMobilePhoneNumber(this.phoneNumber)) {
                    showToast(R.string.gift_data_fail23_dialog);
                    finish();
                } else if (!ProfileDao.isMyProfileNameFilled()) {
                    ProfileMyEditActivity.showFillMyProfileNamePopupWithActivityDestroy(this);
                } else {
                    // The network task starts only when every check above has passed.
                    new SendDataGiftTask(this, profileId, this.phoneNumber).execute();
                }
            }
        }
    }

    final void showApiError(int resultCode, String resultMessage) {
        if (!isFinishing()) {
            // An empty server message falls back to text built from the result code and the
            // receiver name. Nothing is shown once the activity is finishing.
            ApiErrorHandler.handleApiError(this, resultCode, TextUtils2.isEmpty(resultMessage) ? ErrorMessages.getErrorCodeMessage(resultCode, receiverName) : resultMessage,
                    "SendDataGift", "gift");
        }
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 501) {
            if (resultCode == 25) {
                // CapacityDialogListener set dataSize before authorization started.
                long dataSize = this.dataSize;
                if (!isFinishing()) {
                    String message = getString(R.string.gift_data_success_dialog, receiverName, PhoneBookUtils.humanReadableMegaByteUnit(dataSize));
                    MessageDialog.getNewMessageDialog(this,
                            message,
                            new DialogFinishOnDismiss2Listener(this)
                    ).show();
                }
                // The activity stays open until the success dialog is dismissed, and that
                // dismissal finishes it.
                setResult(101);
            } else if (resultCode == 26) {
                // Result 26 carries the server's code and message in the returned intent.
                showApiError(data.getIntExtra("resultCode", 0), data.getStringExtra("resultMessage"));
                finish();
            } else {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
