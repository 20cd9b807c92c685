/*
 * After a successful LoginInfoByLineIdApi call, compares the server's LOGIN_ID with the stored
 * login ID and marks the stored one invalid when they differ. Results with a non-zero code pass
 * through unchanged.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.sync.server.api.membership.LoginInfoByLineIdApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginInfoByLineIdApi 호출이 성공한 경우, 응답의 로그인 ID와 저장된 로그인 ID를 비교하는 콜백
 */
final class LoginIdCheckCallback extends LoginInfoByLineIdApi {
	final DataMigrationManager migrationManager;

	LoginIdCheckCallback(DataMigrationManager migrationManager) {
		this.migrationManager = migrationManager;
	}

	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject jsonResult) {
		if (result.mResultCode == 0) {
			try {
				String oldLoginId = jsonResult.getString("LOGIN_ID");
				String newLoginId = AccountPreferences.getInstance().getLoginId();
				if (!newLoginId.equals(oldLoginId)) {
					AccountPreferences.getInstance().setLoginIdInvalid(true);
				}
			} catch (JSONException e) {
				// A reply without LOGIN_ID becomes result code 1 with no message, so callers see a
				// failed call rather than a match.
				result.mResultCode = 1;
				result.mResultMessage = null;
			}
		}
		return result;
	}
}
