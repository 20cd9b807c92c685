package com.skt.prod.phonebook.activity.bizcomm;

import android.app.Activity;
import android.content.Intent;

import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.activity.regist.SmsAuthActivityBase;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.common.SmsRetryType;

/**
 * 이 클래스는 BizComm 사업자정보제보를 위한 SMS 인증 클래스임.
 */
public class BizcommSmsAuthActivity extends SmsAuthActivityBase {
	private static String emptyString = "";

	// 사업자정보제보 SMS 인증을 위한 Request 전화번호 
	private String phoneNumber;
	boolean requesting;

	/**
	 * SMS 인증화면을 시작함.
	 * @param activity		Activity.
	 * @param phoneNumber	SMS 인증 Request 전화번호.
	 * @param requestCode	Request 근거.
	 */
	public static void invokeActivityForResult(Activity activity, String phoneNumber, int requestCode) {
		// 네트워크가 단말기에 의해 비활성화 되었는지 Check함.
		if (TelephonyUtils.isAnyNetworkAvailable() == false) {
			// 네트워크가 비활성화 되었다면 에러 팝업을 표시함.
			ApiErrorHandler.handleApiError(activity, 99);
		} else {
			// With no network available, an error popup is shown and the activity never starts, so
			// the caller gets no result for requestCode.
			final Intent intent = new Intent(activity, BizcommSmsAuthActivity.class);
			intent.putExtra("PHONE_NUMBER", phoneNumber);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	@Override
	protected final SmsRetryType getSmsRequestType() {
		return SmsRetryType.T114_REGISTER;
	}
	
	@Override
	protected final String getSmsRequestPhoneNumber() {
		return phoneNumber;
	}

	@Override
	protected final void requestAPI(String authNumber) {
		// Only a call made while requesting is false starts a check task. Later taps are ignored
		// until the flag is cleared.
		if (requesting == false) {
			requesting = true;
			new SmsAuthCheckTask(this, phoneNumber, mSmsRequestId, authNumber).execute();
		}
	}

	@Override
	protected final void loadIntentExtras() {
		// This is null when the extra is missing, and getSmsRequestPhoneNumber then returns null.
		this.phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
	}

	@Override
	protected final String getSMSCheckService() {
		// Service, domain and API name together identify the SMS check request.
		return "Bizcomm";
	}
	@Override
	protected final String getSMSCheckDomain() {
		return "user_report";
	}
	@Override
	protected final String getSMSCheckApi() {
		return "RequestSMSCheckForPoiRegister";
	}

}
