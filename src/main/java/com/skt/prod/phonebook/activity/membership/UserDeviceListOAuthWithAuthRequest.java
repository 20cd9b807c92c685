/*
 * Extends the UserLineListApi body for GetUserDeviceListOAuthWithAuth with the OAuth type and id
 * given by the caller, and sends no access token. The constructor sets mCheckAuthEnable to true
 * after the parent constructor runs, so that flag is true whatever checkAuthEnable was passed.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserDeviceListOAuthWithAuthRequest extends UserLineListApi
{
    private static String NON_EXISTENCE_NUMBER = "";
    private AuthType2 oauthType;
    private String oauthId;

    public UserDeviceListOAuthWithAuthRequest(boolean checkAuthEnable, AuthType2 oauthType, String oauthId, long userId)
    {
        super(checkAuthEnable, userId, "GetUserDeviceListOAuthWithAuth");

        this.oauthType = oauthType;
        this.oauthId = oauthId;

        mCheckAuthEnable = true;
    }

    @Override
    final protected JSONObject makeBody()
    {
        JSONObject body = super.makeBody();

        try
        {
            // OAUTH_TYPE is sent as the enum's getValue(), not as its name.
            body.put("OAUTH_TYPE", this.oauthType.getValue());
            body.put("OAUTH_ID", this.oauthId);
        }
        catch (JSONException e)
        {
            body = null;
        }

        return body;
    }

}
