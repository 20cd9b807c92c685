/*
 * Server request that changes the open level of a connected profile, then mirrors the outcome into
 * local profile data. A dim-hold progress dialog is shown while it runs. On success the new level
 * is handed back to the caller with result code 302; on failure the shared API error handler
 * reports the error. Both paths hide the dialog and finish the activity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.Intent;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.profileconnection.ChangeProfileConnectionLevelRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.ProfileQueries;

import org.json.JSONObject;

final class OpenLevelChangeTask extends ChangeProfileConnectionLevelRequest
{
    protected OpenLevelChangeTask(ProfileConnectStateChangeActivity activity, long profileId, int openLevel)
    {
        super(profileId, openLevel);
        this.activity = activity;
        this.profileId = profileId;
        this.openLevel = openLevel;
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.showProgressDialogDimHold(R.string.dialog_desc_working);
    }

    protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject json)
    {
        ApiResult postResult = super.doInBackgroundPostExecute(result, json);
        // Code 0 means the server accepted the change, so the local copy is updated to match; if
        // that write throws, the result becomes code 1 with no message and is reported as an
        // error.
        if(postResult.mResultCode == 0)
        {
            try
            {
                ProfileQueries.modifyMyInfoOpenLevel(profileId, openLevel);
            }
            catch(Exception exception)
            {
                postResult.mResultCode = 1;
                postResult.mResultMessage = null;
            }
        } else
        if(postResult.mResultCode == 12003)
            try
            {
                // For code 12003 the local profile is deleted, marked dirty in the cached contact
                // store and a cache reload is flagged; the code stays 12003 unless this cleanup
                // throws.
                ProfileQueries.deleteProfile(profileId);
                CachedContactDao.getInstance().setDirtyProfileId(profileId);
                mIsReloadCacheRequired = true;
            }
            catch(Exception exception)
            {
                postResult.mResultCode = 1;
                postResult.mResultMessage = null;
            }
        return postResult;
    }

    protected final void onFailure(ApiResult result)
    {
        activity.hideProgressDialog();
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
        activity.finish();
    }

    protected final void onSuccess(JSONObject json)
    {
        activity.hideProgressDialog();
        activity.showLevelChangedToast();
        Intent intent = new Intent();
        // The new level travels back under CURRENT_PROFILE_OPEN_LEVEL for the activity that
        // receives result 302.
        intent.putExtra("CURRENT_PROFILE_OPEN_LEVEL", openLevel);
        activity.setResult(302, intent);
        activity.finish();
    }

    final ProfileConnectStateChangeActivity activity;
    private long profileId;
    private int openLevel;
}
