/*
 * Checks a phone number with the server and routes the answer to the number-check screen. The
 * background step reads STATUS and YP_ID before the parent's own handling. onSuccess then either
 * asks for SMS verification in a dialog or applies the status to the screen, while onFailure
 * applies the parsed status or a reset. onPostExecute closes the progress dialog and clears the
 * activity's checkTask only if it still points at this request.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.activity.bizcomm2.PoiDuplicateCheck;

import org.json.JSONObject;

final class BizcommReportNumberCheckRequest extends PoiDuplicateCheck {
	final BizcommReportNumberCheckActivity activity;
	
	/**
	 * -1 means no usable status; it stays -1 when the response is missing or STATUS cannot be
	 * read.
	 */
	private int status = -1;
	/**
	 * optLong gives 0 when YP_ID is absent, so -1 remains only when no response was parsed.
	 */
	private long ypId = -1;
	
	protected BizcommReportNumberCheckRequest(
			BizcommReportNumberCheckActivity activity, String phoneNumber) {
		super(phoneNumber);
		
		this.activity = activity;
	}
	
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		
		if(!activity.isFinishing()) {
			activity.showProgressDialogDimHold(activity.getString(R.string.loading));
		}
	}
	
	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		
		activity.hideProgressDialog();
		
		// 완료되었는지 알림
		if(activity.checkTask != null && activity.checkTask.equals(this)) 
			BizcommReportNumberCheckActivity.clearCheckTask(activity);
	}
	
	@Override
	protected final ApiResult doInBackgroundPostExecute(ApiResult result, JSONObject resultSet) {
		if(resultSet == null) { // 실패
			status = -1;
		} else {
			try {
				// A missing or non-numeric STATUS throws, which sets status back to -1 and leaves
				// ypId unread.
				status = (int)resultSet.getLong("STATUS");
				ypId = resultSet.optLong("YP_ID");
			} catch(Exception e) {
				status = -1;
			}
		}
		
		// Parsing comes first so status and ypId are set for whichever callback follows.
		return super.doInBackgroundPostExecute(result, resultSet);
	}

	@Override
	protected final void onSuccess(JSONObject resultSet) {
		if(!activity.isFinishing()) {
			if(status >= 0) {
				final int status = this.status;
			final String phoneNumber = mPhoneNumber;
				
				// SMS 인증이 필요한 상태 
				boolean needSmsCheck = ((status == 0 || status == 3) && 
						// 휴대폰 번호
						PhoneNumberHelper.isMobilePhoneNumber(phoneNumber) 
						// 다른 단말인지
						&& PhoneNumberHelper.isMobilePhoneNumber(phoneNumber)
						&& !TextUtils2.isSameIgnoreCase(TelephonyUtils.getDevicePhoneNumber(), phoneNumber));
				
				// SMS 인증이 필요한 상태
				if(needSmsCheck) { 
			        // Skips showing another dialog while one is still up, so repeated results
			        // don't stack dialogs.
			        if(activity.messageDialog == null || !activity.messageDialog.isShowing()) {
			        	activity.validNumber = mPhoneNumber;
						
						CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(activity);
						
						dialogBuilder.setDialogType(101);		// Dialog Type
						dialogBuilder.setCancelable(true);		// 취소 여부
						dialogBuilder.setTitle(activity.getString(R.string.bizcomm_report_sms_auth_title));
						
						View dialogContentView = activity.getLayoutInflater().inflate(R.layout.bizcomm_sms_auth_dialog_body, null);
						
						TextView messageText = (TextView)dialogContentView.findViewById(R.id.tvMessage);
						messageText.setText(PhoneNumberHelper.formatNumber(mPhoneNumber));
						
						TextView messageSubText = (TextView)dialogContentView.findViewById(R.id.tvMessageSub);
						messageSubText.setText(activity.getString(R.string.bizcomm_report_sms_auth_desc));
						
						// 콘텐츠 설정
						dialogBuilder.setBodyView(dialogContentView);
						// Negative Button 설정
						dialogBuilder.setNegativeButton(activity.getString(R.string.cancel), null);
						// Positive Button 설정
						dialogBuilder.setPositiveButton(activity.getString(R.string.confirm), new SmsAuthRetryClickListener(this));
						
						// Create & Show Dialog
						activity.messageDialog = dialogBuilder.create();
						activity.messageDialog.show();
			        }
				} 
				else { 
					// Example: status 1 for any number, or status 0 for the device's own number,
					// comes here.
					activity.applyCheckState(status, mPhoneNumber, ypId);
				}
			}
		}
	}
	
	@Override
	protected final void onFailure(ApiResult result) {
		super.onFailure(result);
		
		if(!activity.isFinishing()) {
			// A failure after a parsed status still applies it; otherwise the screen is reset with
			// status -1 and no number.
			if(status >= 0) {
				activity.applyCheckState(status, mPhoneNumber, ypId);
			} else {
				activity.applyCheckState(-1, null, ypId);
			}
		}
	}
}
