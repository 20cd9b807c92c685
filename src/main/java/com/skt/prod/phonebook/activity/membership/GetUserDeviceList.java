/*
 * Line list request that also sends a login ID: makeBody adds LOGIN_ID to the USER_ID body from
 * UserLineListApi, and it inherits that class's response parsing and callbacks unchanged.
 */
package com.skt.prod.phonebook.activity.membership;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetUserDeviceList extends UserLineListApi {
	private static String sTag2 = "";

	private String loginId;
	
	public GetUserDeviceList( boolean activeOnly, String loginId, long userId ){
		super( activeOnly, userId, "GetUserDeviceList" );
		this.loginId = loginId;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject body = super.makeBody();
		try {
			body.put( "LOGIN_ID", this.loginId );
		}catch( JSONException e ){
			body = null;
		}
		return body;
	}

}
