/*
 * Logs in with a login id and password, sent together with the stored line id. On success it
 * records the user id, login id, EMAIL auth type and service-term agreement in AccountPreferences.
 * The constructor disables the auth check and marks the call as a singleton api before makeBody
 * puts the credentials in the body. doInBackgroundPostExecute parses the response only when the
 * superclass leaves result code 0. A missing USER_ID or CONTACT_ACCOUNT_NAME turns the result into
 * code 1 with no account info saved.
 */
package com.skt.prod.phonebook.sync.server.api.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginToTheNamedApi extends PhonebookSyncApi {
	private static String tag = "";

	private String loginId;
	private String loginPassword;

	public LoginToTheNamedApi(String loginId, String loginPassword) {
		super("membership", "LoginToTheNamed");
		// Both flags are set in the constructor, so they are in place before any request body is
		// built.
		setDisableCheckAuth();
		this.mIsSingletonApi = true;
		this.loginId = loginId;
		this.loginPassword = loginPassword;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("LINE_ID", AccountPreferences.getInstance().getLineId());
			obj.put("LOGIN_ID", loginId);
			obj.put("LOGIN_PASSWORD", loginPassword);
		} catch (JSONException e) {
			obj = null;
		}
		return obj;
	}
	
    @Override
    protected final ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject result) {
    	apiResult = super.doInBackgroundPostExecute(apiResult, result);
        if (apiResult.mResultCode != 0) {
            return apiResult;
        }

        try {
        	long user_id = result.getLong("USER_ID");
            String contactAccountName = result.getString("CONTACT_ACCOUNT_NAME");
            // When TAccountHelper does not accept the returned account name, the repository change
            // popup flag is set to true. It is set before the terms list and account info are
            // handled, and nothing here clears it.
            if(!TAccountHelper.isTAccount(contactAccountName)) {
            	AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
            }

        	try {
                // Failures inside this block are swallowed, so a bad terms entry never stops the
                // account info below from being saved.
                JSONArray serviceTerms = result.optJSONArray("SERVICE_TERMS_AGREEMENT_LIST");
                if(serviceTerms != null) {
                	for ( int i = 0; i < serviceTerms.length(); i++ ) {
                		JSONObject object = serviceTerms.getJSONObject(i);
                		int type = object.getInt("SERVICE_TERMS_TYPE");
                		String yn = object.getString("AGREE_YN");
                		switch ( type ) {
                		// Type 0 with "Y" stores 1; any other AGREE_YN stores 0. Other types are
                		// skipped.
                		case 0: // Y, N
                			if ( TextUtils2.isSame(yn, "Y") ) {
                				AccountPreferences.getInstance().setSearchT114Agreement(1);
                			} else{
                				AccountPreferences.getInstance().setSearchT114Agreement(0);
                			}
                			break;
                		}                		
                	}
                }
            } catch ( Exception ex ) {
            }

        	// The login id comes from the constructor argument, not from the response, and the
        	// auth type is fixed to EMAIL.
        	AccountPreferences.getInstance().setAccountInfo( 
        			user_id, null,
        			null, null, null,
        			null, loginId, AuthType2.EMAIL, null);
        	return apiResult;
		} catch (JSONException e) {
			// Only a missing or mistyped USER_ID or CONTACT_ACCOUNT_NAME leads here.
			apiResult.mResultCode = 1;
		}

        apiResult.mResultMessage = null;
        return apiResult;

    }

}
