/*
 * Request that verifies an SMS code for the SMS auth activity while a progress dialog is shown. On
 * failure it clears the requesting flag and hides the dialog, then reports the error; two specific
 * result codes also trigger the activity's invalid-code handling. On success the code, request id
 * and returned token are put in the activity's intent. That intent is set as the result and the
 * activity finishes.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.Intent;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.bizcomm2.VerifySmsRequest;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class SmsAuthCheckTask extends VerifySmsRequest {

  SmsAuthCheckTask(BizcommSmsAuthActivity activity, String phoneNumber, long requestId, String checkCode) {
    super(phoneNumber, requestId, checkCode);
    this.activity = activity;
  }

  @Override
  protected final void onPreExecute() {
    activity.showProgressDialogHold(R.string.account_common_progress);
  }

  @Override
  protected final void onFailure(ApiResult result) {
    // The requesting flag and progress are cleared before the error is reported.
    activity.requesting = false;
    activity.hideProgressDialog();
    ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
    // The general error handling runs first; then codes 16008 and 16004 also call
    // onSmsCodeInvalidError.
    if (result.mResultCode == 16008 || result.mResultCode == 16004) {
      activity.onSmsCodeInvalidError();
    }
  }

  @Override
  protected final void onSuccess(String smsCheckToken) {
    activity.requesting = false;
    activity.hideProgressDialog();
    // The flag and dialog are cleared before this check, so a finishing activity is left in a
    // reset state without a result.
    if (activity.isFinishing()) {
      return;
    }
    Intent intent = activity.getIntent();
    // mSMSCheckCode and mSMSCheckRequestID are inherited fields of VerifySmsRequest, set from the
    // constructor arguments.
    intent.putExtra("AuthCode", mSMSCheckCode);
    intent.putExtra("RequestId", mSMSCheckRequestID);
    intent.putExtra("SMS_CHECK_TOKEN", smsCheckToken);
    // A result code of -1 is Activity.RESULT_OK, and the activity's own launching intent carries
    // the extras back.
    activity.setResult(-1, intent);
    activity.finish();
  }

  final BizcommSmsAuthActivity activity;
}
