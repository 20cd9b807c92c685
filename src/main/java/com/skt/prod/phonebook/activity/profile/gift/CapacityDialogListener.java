/*
 * Reacts to the capacity dialog's answer on behalf of the gift activity. A valid choice is stored
 * and starts SMS authorization, while anything else clears the stored size and ends the activity.
 */
package com.skt.prod.phonebook.activity.profile.gift;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageDialog;
import com.skt.prod.phonebook.activity.regist.DataGiftSmsAuthActivity;

final class CapacityDialogListener implements CapacitySelectionListener {

    final DataGiftActivity activity;

    CapacityDialogListener(DataGiftActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onYes(long capacity) {

        // Only 100 to 1024 inclusive is accepted. For example 1024 passes, while 0 or 1100 shows a
        // failure dialog that finishes the activity when dismissed.
        if (capacity >= 100L && 1024L >= capacity) {

            activity.dataSize =  capacity;

            DataGiftSmsAuthActivity.invokeActivityForResult(activity, activity.profileId, activity.phoneNumber, activity.dataSize, 501);
        } else {
            activity.dataSize = 0L;
            MessageDialog.getNewMessageDialog(activity, R.string.gift_data_fail14_dialog, new DialogFinishOnDismissListener(this)).show();
        }
    }

    @Override
    public final void onNo() {
        activity.dataSize = 0L;
        activity.finish();
    }
}
