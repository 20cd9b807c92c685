/*
 * Requests deletion of the user whose ID AccountPreferences holds when the body is built; no
 * response step is overridden, so the result is whatever the base produces.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class DestroyUser extends PhonebookApi {
	private static String sTag = "";

	public DestroyUser (){
		super( "membership", "DestroyUser" );
		mIsSingletonApi = true;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = new JSONObject();
		try{
			body.put( "USER_ID", AccountPreferences.getInstance().getUserId() );
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

}
