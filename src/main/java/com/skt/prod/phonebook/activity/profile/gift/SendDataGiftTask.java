/*
 * Fetches the sender's giftable data for the receiver while a progress dialog is shown, then
 * either opens the capacity dialog or reports an error. Success and failure both hide the progress
 * dialog first. A failure, or a capacity below the smallest choice, reports the error and finishes
 * the activity. A usable capacity hands over to DataCapacityDialog, with listeners that drive the
 * rest of the flow.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.gift.CheckDataGift;

final class SendDataGiftTask extends CheckDataGift {

    final DataGiftActivity activity;

    protected SendDataGiftTask(DataGiftActivity activity, long profileId, String mobileNumber) {
        super(profileId, mobileNumber);

        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.showProgressDialogDimHold(R.string.dialog_desc_working);
    }

    @Override
    protected final void onSuccess(long availableCapacity, long remainDataSize) {

        activity.hideProgressDialog();

        // Amounts under 100 end the flow with error 24004 instead of opening the dialog.
        if (availableCapacity < 100L) {
            activity.showApiError(24004, null);
            activity.finish();
        } else {
            // The dialog is skipped if the activity began finishing while the request ran.
            if (!activity.isFinishing()) {
                DataCapacityDialog dialog = new DataCapacityDialog(activity, availableCapacity, remainDataSize, activity.receiverName, activity.phoneNumber);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setDialogListener(new CapacityDialogListener(activity));
                dialog.setOnCancelListener(new DialogFinishOnCancelListener(activity));
                dialog.show();
            }
        }
    }

    @Override
    protected final void onFailure(ApiResult apiResult) {
        activity.hideProgressDialog();

        activity.showApiError(apiResult.mResultCode, apiResult.mResultMessage);
        activity.finish();
    }
}
