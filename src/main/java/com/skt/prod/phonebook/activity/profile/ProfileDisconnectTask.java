/*
 * Server request that ends the connection to a profile, then removes that profile locally. A
 * dim-hold progress dialog is shown while it runs. On success a toast names the profile and the
 * activity finishes with result code 303; on failure the shared API error handler reports the
 * error and the activity finishes.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.profileconnection.DestroyProfileConnectionRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.profile.ProfileQueries;

import org.json.JSONObject;

final class ProfileDisconnectTask extends DestroyProfileConnectionRequest
{
    protected ProfileDisconnectTask(ProfileConnectStateChangeActivity activity, String profileName, long profileId)
    {
        super(profileId);
        this.activity = activity;
        this.profileName = profileName;
        this.profileId = profileId;
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        activity.showProgressDialogDimHold(R.string.dialog_desc_working);
    }

    protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject json)
    {
        ApiResult postResult = super.doInBackgroundPostExecute(result, json);
        if(postResult.mResultCode == 0)
            try
            {
                // Code 0 only: the local profile is deleted and a cache reload is flagged; other
                // codes pass through untouched.
                ProfileQueries.deleteProfile(profileId);
                mIsReloadCacheRequired = true;
            }
            catch(Exception exception)
            {
                // If the local delete throws, the result becomes code 1 with no message, so the
                // disconnect is reported as an error even though the server accepted it.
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
        activity.showToastMessage(activity.getString(R.string.profile_toast_disconnect_ok, profileName));
        activity.setResult(303);
        activity.finish();
    }

    final ProfileConnectStateChangeActivity activity;
    private long profileId;
    private String profileName;
}
