/*
 * Sends a profile connection request for the given request key and updates local data from the
 * reply, showing a dim-hold progress dialog while it runs. On success a pending-request entry is
 * stored for the key, a toast names the profile, and the activity finishes with result code 201.
 * On failure the error goes to the shared handler under a fixed API name and domain, and the
 * activity finishes.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.api.profileconnection.RequestProfileConnectionsRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.sync.server.data.MyProfilePayload;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProfileConnectRequestTask extends RequestProfileConnectionsRequest
{
    protected ProfileConnectRequestTask(ProfileConnectActivity activity, String profileName, String requestKey)
    {
        super(requestKey);
        this.activity = activity;
        this.profileName = profileName;
        this.requestKey = requestKey;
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
                // If recording the pending request throws, the error is ignored and the result
                // stays successful; ProfileConnectTask consults this same store to spot recent
                // repeat requests.
                ProfileConnectionPendingRequests.putProfileConnectionPendingRequest(requestKey);
            }
            catch(Exception exception) { }
        else
        if(postResult.mResultCode == 12005)
            try
            {
                // For code 12005 each entry of the reply's CO_PROFILE_LIST array is parsed into a
                // my-profile payload and the list is synced into local storage, then a cache
                // reload is flagged; an empty array syncs an empty list.
                JSONArray array = json.getJSONArray("CO_PROFILE_LIST");
                ArrayList<SyncPayload> list = new ArrayList<>();
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject item = array.getJSONObject(i);
                    list.add(MyProfilePayload.getParser().parse(item, false));
                }

                PayloadType.MY_PROFILE.getSyncDAO().sync(list);
                mIsReloadCacheRequired = true;
            }
            catch(Exception exception)
            {
                // A parse or sync failure becomes code 1 with no message, so the caller reports a
                // generic error.
                postResult.mResultCode = 1;
                postResult.mResultMessage = null;
            }
        return postResult;
    }

    protected final void onFailure(ApiResult result)
    {
        activity.hideProgressDialog();
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, "RequestProfileConnections", "profile");
        activity.finish();
    }

    protected final void onSuccess(JSONObject json)
    {
        activity.hideProgressDialog();
        activity.showToastMessage(activity.getString(R.string.profile_toast_connecting_massage, profileName));
        activity.setResult(201);
        activity.finish();
    }

    final ProfileConnectActivity activity;
    private String profileName;
    private String requestKey;
}
