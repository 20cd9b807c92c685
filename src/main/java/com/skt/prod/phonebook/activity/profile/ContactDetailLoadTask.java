/*
 * Loads the contact detail for the activity's rawContactId off the UI thread while a cancelable
 * progress dialog is shown. The loaded model is kept in a field, not returned. If the activity is
 * not finishing, onPostExecute either ends it with result code 203 when nothing was loaded, or
 * stores the contact and starts the connect step.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.ContactDetailModel;

final class ContactDetailLoadTask extends SafeAsyncTask
{
    final ProfileConnectActivity activity;

    private ContactDetailLoadTask(ProfileConnectActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is unused; it only forwards to the private constructor.
     */
    ContactDetailLoadTask(ProfileConnectActivity activity, byte marker)
    {
        this(activity);
    }

    protected final Object doInBackground(Object params[])
    {
        return loadContactDetail();
    }

    protected final void onPostExecute(Object result)
    {
        if(!activity.isFinishing())
        {
            if(contactDetail == null)
            {
                activity.setResult(203);
                activity.finish();
            } else
            {
                activity.mContactsModel = contactDetail.getContact();
                activity.startConnectTask();
            }
        }
    }

    protected final void onPreExecute()
    {
        activity.showProgressDialog("", true, true, new ContactDetailLoadCancelListener(this));
    }

    private Void loadContactDetail()
    {
        try
        {
            // Any exception leaves contactDetail null, which onPostExecute treats as a failed
            // load.
            contactDetail = AccountContactStore.getContactDetail(activity.rawContactId);
        }
        catch(Exception exception)
        {
        }
        return null;
    }

    private ContactDetailModel contactDetail;
}
