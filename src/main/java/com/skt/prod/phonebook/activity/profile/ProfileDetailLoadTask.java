package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.AccountContactStore;
import com.skt.prod.phonebook.database.model.ContactDataSet2;

/**
 * Loads the profile detail for activity.profileId and copies its open level to the activity, or
 * finishes with code 203 if nothing loaded.
 */
final class ProfileDetailLoadTask extends SafeAsyncTask
{
    final ProfileConnectStateChangeActivity activity;

    private ProfileDetailLoadTask(ProfileConnectStateChangeActivity activity)
    {
        this.activity = activity;
    }

    ProfileDetailLoadTask(ProfileConnectStateChangeActivity activity, byte marker)
    {
        this(activity);
    }

    protected final Object doInBackground(Object params[])
    {
        return loadProfileDetail();
    }

    protected final void onPostExecute(Object result)
    {
        // Once the activity is finishing, for example after a cancelled progress dialog, nothing
        // is applied.
        if(!activity.isFinishing())
        {
            if(profileDetail == null)
            {
                activity.setResult(203);
                activity.finish();
            } else
            {
                activity.openLevel = profileDetail.getProfile().getMyinfoOpenLevel();
                activity.isExported();
            }
        }
    }

    protected final void onPreExecute()
    {
        activity.showProgressDialog("", true, true, new ProfileDetailLoadCancelListener(this));
    }

    private Void loadProfileDetail()
    {
        // Exceptions are dropped; profileDetail stays null and leads to the 203 path.
        try
        {
            profileDetail = AccountContactStore.getProfileDetail(activity.profileId);
        }
        catch(Exception exception)
        {
        }
        return null;
    }

    private ContactDataSet2 profileDetail;
}
