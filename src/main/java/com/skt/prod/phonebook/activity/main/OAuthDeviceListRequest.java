package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.MembershipLineListRequest;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class OAuthDeviceListRequest extends MembershipLineListRequest
{
    final MainActivity activity;

    protected OAuthDeviceListRequest(MainActivity mainactivity)
    {
        super(false, AccountPreferences.getInstance().getUserId(), "GetUserDeviceListOAuthWithAuth");
        activity = mainactivity;
    }

    /**
     * Adds OAUTH_TYPE and the stored login id as OAUTH_ID. If either put throws, the whole body
     * becomes null.
     */
    public final JSONObject makeBody()
    {
    	JSONObject jsonobject = super.makeBody();
        
        try {
			jsonobject.put("OAUTH_TYPE", AccountPreferences.getInstance().getAuthType().getValue());
	        jsonobject.put("OAUTH_ID", AccountPreferences.getInstance().getLoginId());  
		} catch (JSONException e) {
			jsonobject = null;
		}
		
        return jsonobject;
    }

    public final void onFailure(ApiResult apiresult)
    {
        // Only result code 11021 marks the stored login id invalid. Any other failure just goes on
        // to onAuthTaskFinished.
        if(apiresult.mResultCode == 11021)
        	AccountPreferences.getInstance().setLoginIdInvalid(true);
        activity.onAuthTaskFinished();
    }

    public final void onSuccess()
    {
        // Success turns the auth check off until the next resume. Both paths finish the task.
        activity.authCheckEnabled = false;
        activity.onAuthTaskFinished();
    }
}
