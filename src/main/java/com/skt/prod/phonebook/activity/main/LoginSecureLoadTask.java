/*
 * Config load started by AccountClickListener when the login security setting is unknown. It shows
 * a holding progress dialog before running. On success or failure it hides the dialog, clears
 * view.helper so another load can start, and opens account management under request code 1002.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.account.AccountManagementActivity;
import com.skt.prod.phonebook.activity.configure.GetAllConfig;

import org.json.JSONObject;

final class LoginSecureLoadTask extends GetAllConfig {
	final DashboardListView view;

	LoginSecureLoadTask(DashboardListView view) {
		super();
		this.view = view;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		view.activity.showProgressDialogHold(R.string.account_common_progress);
	}

	@Override
	protected final void onFailure(ApiResult apiResult) {
		view.activity.hideProgressDialog();
		view.helper = null;
		AccountManagementActivity.invokeActivityForResult(view.activity, 1002);
	}

	@Override
	protected final void onSuccess(JSONObject resultBody) {
		view.activity.hideProgressDialog();
		view.helper = null;
		AccountManagementActivity.invokeActivityForResult(view.activity, 1002);
	}
}
