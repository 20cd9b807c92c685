/*
 * Turns a nonzero server RESULT_CODE into the ApiResult's code, preferring DETAIL_RESULT_CODE. The
 * override is final, so subclasses cannot change this mapping.
 */
package com.skt.prod.phonebook.activity.membership;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.api.PhonebookApi;

import org.json.JSONObject;

public abstract class DetailResultCodeApi extends PhonebookApi {
	
	public DetailResultCodeApi(String group, String apiName, String apiVersion) {
		super(group, apiName, apiVersion);
	}
	
	//에러체크는 Api별로 차이가 없고, RESULT_CODE, DETAIL_RESULT_CODE 2개 필드느 항상 있다. 여기서 통일적으로 해준다. 
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult nextApiResult, JSONObject resultData) {
		ApiResult ret = super.doInBackgroundPostExecute(nextApiResult, resultData);

		if (ret.mResultCode == 0) {
			int rc = 0;
			int drc = -1;
			
			try {
				// If either key is missing or not an int, the call fails with code 1. As a result,
				// drc is -1 only when the server itself sends -1.
				rc = resultData.getInt("RESULT_CODE");
				drc = resultData.getInt("DETAIL_RESULT_CODE");
			} catch (Exception e) {
				ret.mResultCode = 1;
				ret.mResultMessage = null;
				return ret;
			}

			// Example: RESULT_CODE 2 with DETAIL_RESULT_CODE 305 gives 305, and with -1 it gives
			// 1. RESULT_CODE 0 leaves the result unchanged.
			if (rc != 0) {
				if (drc != -1) {
					// RESULT_CODE와 DETAIL_RESULT_CODE가 같이 있으면 DETAIL_RESULT_CODE를 사용한다.
					ret.mResultCode = drc;
					ret.mResultMessage = null;
				} else {
					ret.mResultCode = 1;
					ret.mResultMessage = null;
				}
			}
		}

		return ret;
	}
}
