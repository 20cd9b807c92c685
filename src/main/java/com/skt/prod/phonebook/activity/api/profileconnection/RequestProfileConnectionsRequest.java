/*
 * Sends a connection request for one phone number, given at construction, inside
 * MOBILE_PHONE_NUMBER_LIST with the connection level fixed at 1. The body also carries a
 * transaction id from PhoneBookUtils and COMMIT_YN set to "Y". Response handling is inherited
 * unchanged from ProfileConnectionRequest, so the change-log sync and the optional cache reload
 * follow the call.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestProfileConnectionsRequest extends ProfileConnectionRequest
{
	private static String NON_EXISTENCE_STRING = "";
	private ArrayList<String> mobileNumbers;

	public RequestProfileConnectionsRequest(String primaryPhoneNumber)
	{
		super("RequestProfileConnections");
		mobileNumbers = new ArrayList<String>();
		mobileNumbers.add(primaryPhoneNumber);
	}

	@Override
	final protected JSONObject makeBody()
	{
		JSONObject body = new JSONObject();

		try
		{
			// Obtained once for each makeBody call and placed in the body after the number list.
			String transactionId = PhoneBookUtils.getTransactionId();

			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());

			JSONArray mobilePhoneNumberJsonArray = new JSONArray();
			Iterator<String> iterator = mobileNumbers.iterator();
			while (iterator.hasNext())
			{
				String mobileNumber = iterator.next();
				JSONObject contact = new JSONObject();
				contact.put("MOBILE_PHONE_NUMBER", mobileNumber);
				// Every number is requested at level 1 whatever the caller wants; for one number n
				// the array is [{"MOBILE_PHONE_NUMBER":n,"CONNECTION_LEVEL":1}].
				contact.put("CONNECTION_LEVEL", 1);
				mobilePhoneNumberJsonArray.put(contact);
			}
			body.put("MOBILE_PHONE_NUMBER_LIST", mobilePhoneNumberJsonArray);

			body.put("TRANSACTION_ID", transactionId);
			body.put("COMMIT_YN", "Y");
		}
		catch (JSONException e)
		{
			body = null;
		}

		return body;
	}
}
