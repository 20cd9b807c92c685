package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.activity.common.ProgressDialogHelper;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.ContactDataSet2;
import com.skt.prod.phonebook.database.model.ContactDetailModel;
import com.skt.prod.phonebook.database.data.PhoneNumber;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

/**
 * Loads the contact and its profile connection in the background, then fills the activity on the
 * UI thread. A false result closes the activity.
 */
final class LoadContactTask extends SafeAsyncTask<Object, Void, Boolean> {

    private ContactDetailModel contactDetail;
    private ContactDataSet2 profileDetail;

    final ProfileDetailActivity activity;
    private boolean relaunchRequested;
    /**
     * Volatile because it is set on the worker thread and read by reserveRelaunch from another
     * thread.
     */
    private volatile boolean loading;

    LoadContactTask(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Records a relaunch only while a load is running; at any other time the call is ignored.
     */
    public final void reserveRelaunch() {
        if (loading) {
            relaunchRequested = true;
        }
    }

    @Override
    protected void onPreExecute() {
        // show progress dialog
        if (activity.firstLoad) {
            // Only the first load shows a cancelable progress dialog, and cancelling it finishes
            // the activity.
            activity.progressDialog3 = ProgressDialogHelper.getNewInstance(activity, "", true, true, new CancelLoadListener(this));
            activity.progressDialog3.show();
        }
    }

    private Boolean loadContactData() {
        loading = true;

        boolean success = true;

        try {
            contactDetail = AccountContactStore.getContactDetail(activity.rawContactId);

            if (contactDetail == null) {
                // no contact for this id; the activity finishes
                success = false;

                return success;
            }

            // An exception here or in the contact query gives false, the same as a missing
            // contact.
            profileDetail = AccountContactStore.getProfileDetail(contactDetail.getContact().getProfileId());

        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return loadContactData();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Results are discarded if the activity closed while loading.
        if (activity.isFinishing()) {
            return;
        }

        activity.postLoad();

        Boolean loadSuccess = result;

        if (!loadSuccess) {
            // The dialog reference is cleared so later code does not touch a dismissed dialog.
            PhoneBookUtils.dismissDialog(activity.progressDialog3);
            activity.progressDialog3 = null;

            activity.finish();

            activity.executeDoNothingOnPause();
        }
        else {
            // The loaded data is published before the NFC handler and initView use it.
            activity.rawContact = contactDetail;
            activity.profileConnection = profileDetail;
            List<PhoneNumber> phoneList = ProfileDataMapper.getPhoneDataList(contactDetail, profileDetail);
            activity.phoneNumbers = ProfileDetailActivity.splitPhoneNumberList(phoneList);

            activity.nfcHandler.enableNdefMode(activity.rawContact, null);

            activity.initView();
            activity.updatePhoneticStyleVisibility();
            // This is a one-shot flag; it is cleared after one reload.
            if (activity.mIsNeedRefreshCallLog) {
                activity.reloadInitialPage();
                activity.mIsNeedRefreshCallLog = false;
            }

            // First load only: the favourite state is remembered, the dialog is closed, and the
            // call-log receiver is registered. Loads with firstLoad false skip all of this.
            if (activity.firstLoad) {
                activity.wasFavorite = activity.rawContact.getContact().isFavorite();
                PhoneBookUtils.dismissDialog(activity.progressDialog3);
                activity.progressDialog3 = null;
                activity.android_MM_GroupJob();
                activity.registerCallLogReceiver();
            }

            if (relaunchRequested) {
                activity.getScreenName();
            }
        }
    }

}
