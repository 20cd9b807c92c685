/*
 * Asks the server to remove the connections between the user's own profile and one or more other
 * profiles. The single-id constructor leaves profileIds null, and the list constructor leaves
 * profileId at -1. makeBody chooses which source to send by testing for -1.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DestroyProfileConnectionsRequest extends PhonebookSyncApi {
	private static String tag = "";

	/**
	 * -1 marks that the list constructor was used.
	 */
	private long profileId = -1;
	private ArrayList<Long> profileIds;

	public DestroyProfileConnectionsRequest( long profileId ) {
		super("profile", "DestroyProfileConnection");
		this.profileId = profileId;
	}
	
	public DestroyProfileConnectionsRequest( ArrayList<Long> profileIds ) {
		super("profile", "DestroyProfileConnection");
		this.profileIds = profileIds;
	}
	
	/**
	 * Wraps each id in its own object, so CO_PROFILE_ID_LIST is an array of objects rather than
	 * bare numbers.
	 */
	private static void appendProfileId( JSONArray list, long profileId ) throws JSONException {
		JSONObject item = new JSONObject();
		item.put("CO_PROFILE_ID", profileId);
		list.put(item);
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("USER_ID", AccountPreferences.getInstance().getUserId());
			obj.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());

			JSONArray list = new JSONArray();
			// Any id other than -1 is sent alone. Otherwise each element of profileIds becomes one
			// entry; for example, [5, 9] yields two CO_PROFILE_ID objects.
			if ( profileId != -1 ) {
				appendProfileId(list, profileId);
			}
			else {
				for ( Long id : profileIds ) {
					appendProfileId(list, id.longValue());				
				}
			}
			obj.put("CO_PROFILE_ID_LIST", list);
		} catch (JSONException e) {
			obj = null;
		}
		return obj;
	}
}
