/*
 * Asks the server to connect the user's own profile to the profiles behind one or more mobile
 * numbers, sent with a transaction id and a commit flag. Both constructors leave a phone number
 * list; the single-number one wraps its argument in a new one-element list. makeBody turns each
 * number into one list entry.
 */
package com.skt.prod.phonebook.sync.server.api.profile;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.business.AccountPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestProfileConnectionsRequest extends PhonebookSyncApi {
	private static String tag = "";

	private ArrayList<String> phoneNumbers;
	private String transactionId;
	private String commitFlag;

	public RequestProfileConnectionsRequest( String phoneNumber, String transactionId, String commitFlag ) {
		super("profile", "RequestProfileConnections");
		this.phoneNumbers = new ArrayList<String>();
		this.phoneNumbers.add(phoneNumber);
		this.transactionId = transactionId;
		this.commitFlag = commitFlag;
	}
	
	public RequestProfileConnectionsRequest( ArrayList<String> phoneNumbers, String transactionId, String commitFlag ) {
		super("profile", "RequestProfileConnections");
		// The caller's list is kept by reference, so changes to it before makeBody change what is
		// sent.
		this.phoneNumbers = phoneNumbers;
		this.transactionId = transactionId;
		this.commitFlag = commitFlag;
	}

	@Override
	protected final JSONObject makeBody() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("USER_ID", AccountPreferences.getInstance().getUserId());
			obj.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			JSONArray list = new JSONArray();
			for ( String phoneNumber : this.phoneNumbers ) {
				JSONObject item_obj = new JSONObject();
				item_obj.put("MOBILE_PHONE_NUMBER", phoneNumber);
				// Every number is sent with CONNECTION_LEVEL 1; neither constructor lets the
				// caller choose another level.
				item_obj.put("CONNECTION_LEVEL", 1);
				list.put(item_obj);
			}
			obj.put("MOBILE_PHONE_NUMBER_LIST", list);
			obj.put("TRANSACTION_ID", transactionId);
			// The commit flag and transaction id are sent exactly as passed to the constructor.
			obj.put("COMMIT_YN", commitFlag);
		} catch (JSONException e) {
			obj = null;
		}
		return obj;
	}
}
