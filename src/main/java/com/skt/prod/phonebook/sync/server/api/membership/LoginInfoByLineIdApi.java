/*
 * Asks the server for the login information tied to the line id stored in AccountPreferences. On
 * success it saves the returned user id, login id and search agreement flag back there. makeBody
 * builds the request from the line id. doInBackgroundPostExecute lets the superclass judge the
 * response first and parses the payload only when the result code is still 0.
 */
package com.skt.prod.phonebook.sync.server.api.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoByLineIdApi extends PhonebookSyncApi {
	private static String tag = "";

	public LoginInfoByLineIdApi() {
		super("membership", "GetLoginInfoByLineId");
	}

	@Override
	protected JSONObject makeBody() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("LINE_ID", AccountPreferences.getInstance().getLineId());
		} catch (JSONException e) {
			// If building fails, null is returned in place of a partly filled object.
			obj = null;
		}
		return obj;
	}
	
    @Override
    protected ApiResult doInBackgroundPostExecute(ApiResult apiResult, JSONObject result) {
    	apiResult = super.doInBackgroundPostExecute(apiResult, result);
        // A nonzero code from the superclass returns at once, so no preference is written for a
        // failed call.
        if (apiResult.mResultCode != 0) {
            return apiResult;
        }

        try {
        	// getLong and getString throw JSONException when USER_ID or LOGIN_ID is missing; that
        	// skips every preference write and turns the result into code 1.
        	long user_id = result.getLong("USER_ID");
        	String login_id = result.getString("LOGIN_ID");

        	// Errors in the optional terms list are swallowed, so a malformed entry never blocks
        	// saving the account info; entries before it are still applied.
        	try {
                JSONArray serviceTerms = result.optJSONArray("SERVICE_TERMS_AGREEMENT_LIST");
                if(serviceTerms != null) {
                	for ( int i = 0; i < serviceTerms.length(); i++ ) {
                		JSONObject object = serviceTerms.getJSONObject(i);
                		int type = object.getInt("SERVICE_TERMS_TYPE");
                		String yn = object.getString("AGREE_YN");
                		switch ( type ) {
                		// Only terms type 0 is handled: AGREE_YN "Y" stores 1 and any other value
                		// stores 0. Other types are ignored.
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

        	// Only the user id and login id are passed; every other argument is null.
        	AccountPreferences.getInstance().setAccountInfo( 
        			user_id, null,
        			null, null, null,
        			null, login_id, null, null);
        	return apiResult;
		} catch (JSONException e) {
			apiResult.mResultCode = 1;
		}

        // Reached only after a parse failure has set code 1.
        apiResult.mResultMessage = null;
        return apiResult;

    }

}
