/*
 * Line removal request for LineManagementActivity; both outcomes hide the progress dialog opened
 * by the confirm listener. Failure goes to ApiErrorHandler. Success toasts the removed number,
 * sets result code 7 and finishes the activity.
 */
package com.skt.prod.phonebook.activity.account;

import android.widget.Toast;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.RemoveLineFromNamedUser;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

import org.json.JSONObject;

final class LineRemoveTask extends RemoveLineFromNamedUser {
	
	final LineManagementActivity activity;
	private String phoneNumber;
	
	protected LineRemoveTask(LineManagementActivity a, String phoneNumber, long lineId) {
		super(lineId);
		activity = a;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onFailure(ApiResult result) {
        activity.hideProgressDialog();
        ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}

	@Override
	protected void onSuccess(JSONObject merged) {
        activity.hideProgressDialog();
        // The toast is skipped when the number trims to empty, but the result and finish still
        // happen.
        if (!TextUtils2.isTrimEmpty(phoneNumber)) {
            final String mAlertMsg = String.format(activity.getString(R.string.account_line_removed), PhoneFeatureHelper.getRegExPhoneNumber(phoneNumber));
            MessageToast.showToastMessage(activity, mAlertMsg, Toast.LENGTH_SHORT);
        }
        
        // 라인 이탈에 성공하였으므로 결과를 설정한다
        activity.setResult(7);
        activity.finish();
	}
	
}
