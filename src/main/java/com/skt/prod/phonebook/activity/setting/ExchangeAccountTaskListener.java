/*
 * Callback for an Exchange account connection attempt. It holds the values the user entered so
 * they can be saved once the attempt succeeds. On success, taskDoInBackgroundPostExecute stores
 * the settings together with protocol values from the activity's exchangeService, clears the
 * auth-fail flag and broadcasts an Exchange data refresh. taskComplete handles the screen: a
 * success toast and a view update, or a failure dialog chosen by network state. In both cases it
 * hides the progress dialog.
 */
package com.skt.prod.phonebook.activity.setting;

import android.content.Intent;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.exchange.TaskCallback;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.AccountPreferences;

final class ExchangeAccountTaskListener
implements TaskCallback {

	final ExchangeServerActivity activity;
	final String host;
	final String userName;
	final String password;
	final String serverDomain;
	/**
	 * optionOne and optionTwo are passed to setExchangeServerPreference unchanged, in the same
	 * order, right after serverDomain.
	 */
	final boolean optionOne;
	final boolean optionTwo;
	
	ExchangeAccountTaskListener(
			ExchangeServerActivity activity,
	        final String host,
	        final String userName,
	        final String password,
	        final String serverDomain,
	        final boolean optionOne,
	        final boolean optionTwo) {
		
		this.activity = activity;
		this.host = host;
		this.userName = userName;
		this.password = password;
		this.serverDomain = serverDomain;
		this.optionOne = optionOne;
		this.optionTwo = optionTwo;
	}
	
	@Override
	public final void taskDoInBackgroundPostExecute(final boolean result) {
		if(result){
			// The ActiveSync version, device id and policy key are read from
			// activity.exchangeService when this callback runs. They are not held by this
			// listener.
			AccountPreferences.getInstance().setExchangeServerPreference(
					host, userName, password, serverDomain, optionOne, optionTwo, 
	        		activity.exchangeService.getActiveSyncVersion(),
	        		activity.exchangeService.getDeviceId(),
	        		activity.exchangeService.getPolicyKey());
			AccountPreferences.getInstance().setExchangeAuthFail(false);

			BroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.skt.prod.phonebook.REFRESH_EXCHANGE_DATA"));
		}
	}
	
	@Override
	public final void taskComplete(final boolean result) {
		if(result) {
		    MessageToast.showToastMessage(activity, R.string.setting_exchange_server_account_ok_success, Toast.LENGTH_SHORT);
		    activity.updateViews();
		} else {
			// On failure, a connect-fail dialog is shown if any network is available. Otherwise
			// the network error dialog is shown.
			if (TelephonyUtils.isAnyNetworkAvailable()) {
				activity.showConnectFailDialog();
			} else {
				ExchangeServerActivity.showNetworkErrorDialog(activity);
			}
		}
		// This runs after either branch, so the progress dialog is closed whether the attempt
		// succeeded or failed.
		activity.hideProgressDialog();
	}
};
