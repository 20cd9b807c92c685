/*
 * Loads one contact's detail off the main thread for ContactsDeleteActivity and shows a cancelable
 * progress dialog while it runs. The loaded detail is kept in a field rather than returned.
 * onPostExecute then either hands the contact to the activity and opens the delete dialog, or ends
 * the activity with result 401 when nothing was loaded.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.ContactDetailModel;

final class ContactLoadTask extends SafeAsyncTask {
    final ContactsDeleteActivity activity;
    private ContactDetailModel contactDetail;

    private ContactLoadTask(ContactsDeleteActivity activity) {
        this.activity = activity;
    }

    ContactLoadTask(ContactsDeleteActivity activity, byte ignored) {
        this(activity);
    }

    /**
     * Always yields null, because the loaded detail travels through contactDetail instead.
     */
    protected final Object doInBackground(Object[] nothing1) {
        return loadContact();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Skipped once the activity is finishing, for example after the progress dialog was
        // cancelled.
        if (!this.activity.isFinishing()) {
            this.activity.hideProgressDialog();
            if (this.contactDetail == null) {
                this.activity.setResult(401);
                this.activity.finish();
            } else {
                this.activity.contact = this.contactDetail.getContact();
                this.activity.showDeleteDialog();
            }

        }
    }

    @Override protected void onPreExecute() {
        this.activity.showProgressDialog("", true, true, new ProgressCancelListener(this));
    }

    private Void loadContact() {
        try {
            // Any exception leaves contactDetail null, which onPostExecute treats as a failed
            // load.
            this.contactDetail = AccountContactStore.getContactDetail(this.activity.rawContactId);
        } catch (Exception e) {
            ;
        }

        return null;
    }
}
