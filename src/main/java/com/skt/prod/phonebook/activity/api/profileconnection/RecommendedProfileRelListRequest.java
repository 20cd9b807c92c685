/*
 * Fetches up to 30 recommended profiles and maps each one to a locally cached contact.
 * doInBackgroundPostExecute walks PROFILE_LIST, normalizes each MOBILE_PHONE_NUMBER and skips
 * numbers that have a recent pending connection request. For each remaining number it keeps the
 * first ContactCache entry whose primary number matches. The collected list is then passed to the
 * abstract onSuccess(List), and any parsing error turns a success into result code 1.
 */
package com.skt.prod.phonebook.activity.api.profileconnection;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.api.PhonebookApi;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RecommendedProfileRelListRequest extends PhonebookApi
{
	private static String NON_EXISTENCE_STRING = "";
	/**
	 * Filled during the background step and handed to onSuccess(List) in place of the raw body.
	 */
	private List<ContactData> relatedProfiles;

	public RecommendedProfileRelListRequest()
	{
		super("PhoneBook", "profile", "GetRecommendedProfileRelList");
		relatedProfiles = new ArrayList<ContactData>();
	}

	@Override
	final protected JSONObject makeBody()
	{
		JSONObject body = new JSONObject();

		try
		{
			body.put("USER_ID", AccountPreferences.getInstance().getUserId());
			body.put("PROFILE_ID", AccountPreferences.getInstance().getMyProfileId());
			body.put("SEARCH_COUNT", 30);
		}
		catch (JSONException e)
		{
			body = null;
		}

		return body;
	}

	@Override
	final protected ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject body)
	{
		ApiResult apiResult = super.doInBackgroundPostExecute(result, body);

		if (apiResult.mResultCode == 0)
		{
			try
			{
				// getJSONArray throws when PROFILE_LIST is absent, and the catch below turns that
				// into result code 1. Contacts gathered before a later failure stay in
				// relatedProfiles.
				JSONArray profileList = body.getJSONArray("PROFILE_LIST");
				int count = profileList.length();
				for (int i = 0; i < count; ++i)
				{
					JSONObject profileItem = profileList.getJSONObject(i);
					// optString yields an empty string when the key is missing, so such an entry
					// is still normalized and looked up rather than failing the parse.
					String mobilePhoneNumber = profileItem.optString("MOBILE_PHONE_NUMBER");
					String normalizedPhoneNumber = PhoneNumberHelper.getNormalNumber(mobilePhoneNumber);

					if (ProfileConnectionPendingRequests.isAlreadyRequestedButTimeElapsedLittle(normalizedPhoneNumber))
					{
						continue;
					}


					List<ContactData> contactDataList = ContactCache.getInstance().getContactListByPrimaryPhoneNumber(normalizedPhoneNumber);
					// A number with no cached contact adds nothing, because a null or empty list
					// is skipped, so the result can be shorter than PROFILE_LIST.
					if (contactDataList != null)
					{
						if (contactDataList.size() > 0)
						{
							// 복수의 연락처가 존재하는 경우 1개만 표시
							ContactData contactData = contactDataList.get(0);
							relatedProfiles.add(contactData);
						}
					}
				}
			}
			catch (Exception e)
			{
				// parsing fail...
				apiResult.mResultCode = 1;
				apiResult.mResultMessage = null;
			}
		}

		return apiResult;
	}

	@Override
	public void onSuccess(JSONObject body)
	{
		// Ignores the raw body and passes on the contact list built in the background step.
		onSuccess(relatedProfiles);
	}

	public abstract void onSuccess(List<ContactData> relatedProfiles);
}
