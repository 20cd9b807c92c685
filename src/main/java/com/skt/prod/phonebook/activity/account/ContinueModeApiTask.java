/*
 * Sends the membership SetContinueMode request with the stored user id and the mode as an int.
 * When the result code is 0, the background step saves the mode through
 * ConfigureManager.setLoginSecure. The success callback then sets loginSecureButton to match. On
 * failure the dialog is hidden and the error is reported, and the switch is not touched.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.ConfigureManager;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONException;
import org.json.JSONObject;

final class ContinueModeApiTask extends PhonebookApi {

	final AccountManagementActivity activity;

	/**
	 * The requested mode, fixed at construction. The request body, the saved setting and the
	 * switch state all come from this one value.
	 */
	private boolean continueMode;

	protected ContinueModeApiTask(AccountManagementActivity activity, boolean continueMode) {
		super("membership", "SetContinueMode");
		this.activity = activity;
		mIsSingletonApi = true;
		this.continueMode = continueMode;
	}

	@Override
	protected final JSONObject makeBody() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("USER_ID", AccountPreferences.getInstance().getUserId());
			obj.put("CONTINUE_MODE", AccountManagementActivity.toInt(continueMode));
		} catch (JSONException e) {
			// If either put fails, null is returned in place of a half-built body.
			obj = null;
		}
		return obj;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject param) {

		ApiResult apiResult = super.doInBackgroundPostExecute(result, param);
		// Checked on the background step before any UI callback, so the setting is saved only for
		// code 0.
		if (apiResult.mResultCode == 0) {
			ConfigureManager.setLoginSecure(AccountManagementActivity.toInt(continueMode));
		}
		return apiResult;
	}

	@Override
	protected final void onSuccess(JSONObject result) {

		activity.hideProgressDialog();
		// Only success moves the switch, so a failed request leaves it showing its earlier state.
		activity.loginSecureButton.setChecked(continueMode);
	}

	@Override
	protected final void onFailure(ApiResult result) {

		activity.hideProgressDialog();
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(),
				getApiDomain());
	}
}
