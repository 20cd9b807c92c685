/*
 * Checks whether the entered login id already exists, and routes the email sign-up flow by the
 * report it gets back.
 */
package com.skt.prod.phonebook.activity.account;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.membership.CheckExistLoginIdApi;
import com.skt.prod.phonebook.api.ApiErrorHandler;

final class CreateUserTask extends CheckExistLoginIdApi {
	final CreateNamedEmailActivity activity;
	
	protected CreateUserTask(CreateNamedEmailActivity activity, String loginId) {
		super(loginId);
		this.activity = activity;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		activity.showProgressDialogHold(R.string.account_common_progress);
	}
	
	@Override
	protected final void onSuccess(int loginIdReport) {
		activity.hideProgressDialog();
		// Report 0 starts EmailAuthenticationTask, 1 opens the existing-account screen with
		// request code 416, and 2 reports error 11010 and disables next; any other value only
		// hides the progress dialog.
		if (loginIdReport == 0) {			
			new EmailAuthenticationTask(activity, activity.emailText).execute();
		} else if (loginIdReport == 1) {			
			EmailAccountExistActivity.invokeActivityForResult(activity, activity.emailText, 416);			
		} else if (loginIdReport == 2) {			
			ApiErrorHandler.handleApiError(activity, 11010, "CreateUser", "membership");			
			activity.nextButton.setEnabled(false);			
		}
	}

	@Override
	protected final void onFailure(ApiResult result) {
		activity.hideProgressDialog();
		// Failures pass the server's code and message plus this request's api and domain to
		// ApiErrorHandler.
		ApiErrorHandler.handleApiError(activity, result.mResultCode, result.mResultMessage, getRequestApi(), getApiDomain());
	}
}
