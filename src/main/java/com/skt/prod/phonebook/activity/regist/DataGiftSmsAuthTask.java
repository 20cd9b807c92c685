/*
 * Sends a data-gift request tied to an SMS verification and maps its outcome onto the activity's
 * result. Success returns result code 25. Codes 16008 and 16004 keep the activity open for a new
 * code, and code 15000 is retried after a server sync while a per-type counter allows. Every other
 * failure returns code 26 with the server's code and message as extras, as does 15000 once its
 * retries are used up.
 */
package com.skt.prod.phonebook.activity.regist;

import android.content.Intent;
import android.os.Handler;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.gift.SendDataGift;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.common.SmsRetryType;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;

import org.json.JSONObject;

final class DataGiftSmsAuthTask extends SendDataGift {
	final DataGiftSmsAuthActivity activity;
	final String number;

	DataGiftSmsAuthTask(DataGiftSmsAuthActivity activity, long smsReqId, String smsCmd, long dataGiftKey, String co
			, long dataGiftAmount, String number) {
		super(smsReqId, smsCmd, dataGiftKey, co, dataGiftAmount);
		this.activity = activity;
		this.number = number;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogDimHold(R.string.dialog_desc_working);
	}
	
	@Override
	protected final void onSuccess(JSONObject resultJson) {
		activity.hideProgressDialog();
		DataGiftSmsAuthActivity.resetRequestState(activity);

		activity.setResult(25);
		activity.cancelAuthTimer();
		activity.finish();
	}

	@Override
	protected final void onFailure(ApiResult apiResult) {
		activity.hideProgressDialog();
		DataGiftSmsAuthActivity.resetRequestState(activity);

		int resultCode = apiResult.mResultCode;
		if (resultCode == 16008
				|| resultCode == 16004) {
			ApiErrorHandler.handleApiError(activity, apiResult.mResultCode, apiResult.mResultMessage, this.getRequestApi(), this.getApiDomain());
			activity.onSmsCodeInvalidError();
		}
		else if (resultCode == 15000) {
			int retryCount = AccountPreferences.getInstance().getSmsRetryCount(SmsRetryType.DATA_GIFT);
			// The counter is read before it is raised, so with the <= 5 test each stored count
			// from 0 through 5 allows a retry. A stored 5 still retries and becomes 6, and the
			// next 15000 falls through to result 26. A retry also needs a completed full sync.
			if (retryCount <= 5
					&& AccountPreferences.getInstance().isFullSyncCompleted()) {
				AccountPreferences.getInstance().addSmsRetryCount(SmsRetryType.DATA_GIFT);
				// 재시도 전 서버로 최대한 빨리 sync하도록 한다.
				ServerSyncManager.getInstance().sync();
				Handler handler = TpdApplication.getInstance().getMainHandler();
				// DataGiftRetryRunnable calls activity.requestDataGift(number) 500 ms later on the
				// main handler; the activity is not finished on this path.
				handler.postDelayed(new DataGiftRetryRunnable(this), 500L);
			}
			else {
				final Intent data = new Intent();
				data.putExtra("resultCode", apiResult.mResultCode);
				data.putExtra("resultMessage", apiResult.mResultMessage);
				activity.setResult(26, data);
				activity.finish();
			}
		}
		else {
			final Intent data = new Intent();
			data.putExtra("resultCode", apiResult.mResultCode);
			data.putExtra("resultMessage", apiResult.mResultMessage);
			activity.setResult(26, data);
			activity.finish();
		}
	}
}
