/*
 * Loads a contact's details in the background, then offers its mobile numbers in a multi-choice
 * dialog. `onPreExecute` shows a holding progress dialog. `loadContactDetails` fills
 * `contactDetail`, and also `profileDetail` when the contact is linked to a profile.
 * `onPostExecute` hides the dialog and clears the activity's `numberPickTask`. It then lists the
 * mobile numbers from both sources, with a `SelectedCountWatcher` enforcing the selection limit
 * and a `PhoneSelectConfirmListener` applying the choice.
 */
package com.skt.prod.phonebook.activity.multicheck;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MultiChoiceDialogBuilder;
import com.skt.prod.phonebook.activity.common.entry.ContactEntry;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;

import java.util.ArrayList;
import java.util.List;

final class PhoneSelectTask extends SafeAsyncTask<Void, Void, Void> {
    final TransferSelectActivity activity;
    final ContactData item;

    /**
     * Written on the background thread and read in `onPostExecute`. It stays null if the lookup
     * fails.
     */
    private ContactDetailModel contactDetail;
    /**
     * Stays null unless the contact is linked to a profile and the lookup succeeds.
     */
    private ContactDataSet2 profileDetail;

    PhoneSelectTask(TransferSelectActivity activity, ContactData item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return loadContactDetails();
    }

    @Override
    protected final void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            activity.hideProgressDialog();
            // Clears the activity's handle to this task before any early return, so a new number
            // pick can start even when loading failed.
            activity.numberPickTask = null;
            // With no contact details there is nothing to offer, so no dialog is shown.
            if (contactDetail == null)
                return;

            MultiChoiceDialogBuilder builder =
                    new MultiChoiceDialogBuilder(activity, 1);
            builder.setTitle(item.getDisplayName())
                    .setOnSelectedItemCountWatcher(
                            new SelectedCountWatcher(this))
                    .setPositiveButton(R.string.confirm,
                            new PhoneSelectConfirmListener(this, builder))
                    .setNegativeButton(R.string.cancel, null);

            List<PhoneNumber> phones = new ArrayList<PhoneNumber>();

            // The contact's numbers come first and the profile's numbers are appended after them,
            // using the same filter for both.
            TransferSelectActivity.addMobilePhoneNumbers(phones, contactDetail.getPhoneDataList());

            if (profileDetail != null)
                TransferSelectActivity.addMobilePhoneNumbers(phones, profileDetail.getPhoneDataList());

            for (PhoneNumber phone : phones) {
                // Each number becomes its own entry, paired with the same contact.
                builder.addData(new ContactEntry(item, phone));
            }

            builder.show();
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.showProgressDialogHold(R.string.dialog_desc_working);
    }

    private Void loadContactDetails() {
        try {
            // Any exception here is caught and ignored, so the fields keep whatever was loaded
            // before the failure and `onPostExecute` still runs.
            contactDetail = AccountContactStore.getContactDetail(item.getRawContactId());

            if (item.isProfileConnected())
                profileDetail = AccountContactStore.getProfileDetail(item.getProfileId());
        } catch (Exception e) {
        }

        return null;
    }
}
