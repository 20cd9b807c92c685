package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.activity.membership.MembershipLineListRequest;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginIdDeviceListRequest extends MembershipLineListRequest
{
    final MainActivity activity;

    protected LoginIdDeviceListRequest(MainActivity mainactivity)
    {
        super(false, AccountPreferences.getInstance().getUserId(), "GetUserDeviceListWithAuth");
        activity = mainactivity;
    }

    /**
     * Adds LOGIN_ID to the parent body. If the put throws, the whole body becomes null.
     */
    public final JSONObject makeBody()
    {
        JSONObject jsonobject = super.makeBody();
        String s = AccountPreferences.getInstance().getLoginId();
        
        try {
			jsonobject.put("LOGIN_ID", s);
		} catch (JSONException e) {
			jsonobject = null;
		}
		
        return jsonobject;
    }

    public final void onFailure(ApiResult apiresult)
    {
        // Only result code 11019 marks the stored login id invalid. Any other failure just goes on
        // to onAuthTaskFinished.
        if(apiresult.mResultCode == 11019)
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
