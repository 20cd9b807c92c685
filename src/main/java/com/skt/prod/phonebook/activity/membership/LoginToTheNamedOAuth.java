/*
 * Links the current line to an OAuth-named account and, on result code 0, records the reply in
 * AccountPreferences. Post-execute reads USER_ID and CONTACT_ACCOUNT_NAME, and if either is
 * missing the result becomes code 1. It then scans the optional terms list for type 0, stores the
 * account info with the OAuth id and type, and finally saves the email address that the
 * OAuthManager for that type reports. It extends PhonebookSyncApi and turns the auth check off in
 * its constructor.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthLoginModel;
import com.skt.prod.phonebook.activity.regist.oauth.OAuthManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.phonebook.api.PhonebookSyncApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginToTheNamedOAuth extends PhonebookSyncApi {
	private static String tag = "";

	private AuthType2 oauthType;
	private String oauthId;
	private String oauthToken;
	
	public LoginToTheNamedOAuth(OAuthLoginModel model) {
		super("membership", "LoginToTheNamedOAuth");

		setDisableCheckAuth();
		mIsSingletonApi = true;

		this.oauthType = model.getOAuthType();
		this.oauthId = model.getId();
		this.oauthToken = model.getAccessToken();
	} // Constructor

	@Override
	protected final JSONObject makeBody() {
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequest.put("LINE_ID", AccountPreferences.getInstance().getLineId());

			jsonRequest.put("OAUTH_TYPE", oauthType.getValue());
			jsonRequest.put("OAUTH_ID", oauthId);
			jsonRequest.put("OAUTH_TOKEN", oauthToken);
		} catch (JSONException e) {
			jsonRequest = null;
		}
		return jsonRequest;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResponse) {
		result = super.doInBackgroundPostExecute(result, jsonResponse);
		if (result.mResultCode == 0) {
			try {
				long userId = jsonResponse.getLong("USER_ID");
				
				// T 계정이 아니면 Repository Change Popup을 띄워야 함
				{
					// A missing CONTACT_ACCOUNT_NAME throws to the outer catch, so the account
					// info and email below are never saved.
					String contactAccountName = jsonResponse.getString("CONTACT_ACCOUNT_NAME");
					if (!TAccountHelper.isTAccount(contactAccountName)) {
						AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
					}
				}
				
				// search T114 agreement
				try {
					// optJSONArray returns null for an absent or non-array value, so a reply
					// without the list leaves the stored agreement unchanged. An error inside the
					// loop is swallowed by the inner catch; entries already applied stay applied
					// and later ones go unread.
					JSONArray array = jsonResponse.optJSONArray("SERVICE_TERMS_AGREEMENT_LIST");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							int serviceTermsType = obj.getInt("SERVICE_TERMS_TYPE");
							String agreeYn = obj.getString("AGREE_YN");
							
							// Only type 0 is acted on, and when there are several type-0 entries
							// the last one wins. For example, entries (0, "N") then (0, "Y") store
							// 1.
							switch (serviceTermsType) {
							case 0:
								if (TextUtils2.isSame(agreeYn, "Y")) {
									AccountPreferences.getInstance().setSearchT114Agreement(1);
								} else {
									AccountPreferences.getInstance().setSearchT114Agreement(0);
								}
								break;
							default:
								break;
							}
						}
					}
				} catch (Exception e) { }
				
				// OAuth User Info 저장
				AccountPreferences.getInstance().setAccountInfo(
						userId,
						null,
						null,
						null,
						null,
						null,
						oauthId,
						oauthType,
						null);
				
				// 이메일 계정도 저장함
				String oauthEmailAddr = OAuthManager.getInstance(oauthType).getOAuthEmailAddress();
				// This runs only after every required key has parsed. The address comes from the
				// OAuthManager instance for the same oauthType, not from the reply.
				AccountPreferences.getInstance().setOAuthEmailAddr(oauthEmailAddr);
			} catch (JSONException e) {
            	// Only JSONException lands here. The terms block has its own catch, so its
            	// failures never change the result code.
            	result.mResultCode = 1;
            	result.mResultMessage = null;
            }
		}
		return result;
	}
}
