/*
 * Adds OAuth credentials to the body built by UserLineListApi for the GetUserDeviceListOAuth call.
 * The constructor copies the type, id and access token out of the OAuthLoginModel once, so later
 * reassignments on the model do not reach this request. makeBody then puts OAUTH_TYPE, OAUTH_ID
 * and OAUTH_TOKEN on top of the parent's fields.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserDeviceListOAuthRequest extends UserLineListApi
{
    private static String NON_EXISTENCE_NUMBER = "";
    private AuthType2 oauthType;
    private String oauthId;
    private String accessToken;

    public UserDeviceListOAuthRequest(boolean checkAuthEnable, OAuthLoginModel oAuthLoginModel, long userId)
    {
        super(checkAuthEnable, userId, "GetUserDeviceListOAuth");
        this.oauthType = oAuthLoginModel.getOAuthType();
        this.oauthId = oAuthLoginModel.getId();
        this.accessToken = oAuthLoginModel.getAccessToken();
    }

    @Override
    final protected JSONObject makeBody()
    {
        JSONObject body = super.makeBody();

        try
        {
            // A JSONException from any put discards the whole body, parent fields included, by
            // returning null.
            body.put("OAUTH_TYPE", this.oauthType.getValue());
            body.put("OAUTH_ID", this.oauthId);
            body.put("OAUTH_TOKEN", this.accessToken);
        }
        catch (JSONException e)
        {
            body = null;
        }

        return body;
    }



}
