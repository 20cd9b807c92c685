/*
 * Save-button listener that validates the Exchange login form before connecting. Username,
 * password and server host are checked in that order, and only the first blank one is reported, by
 * toast. The domain may be left blank. When all three hold text, it calls connectExchangeServer
 * and passes the two views' selected states as the SSL and trust-all flags.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.View;
import android.widget.Toast;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;

final class ExchangeSaveClickListener
implements View.OnClickListener {
	
	final ExchangeServerActivity activity;
	
	ExchangeSaveClickListener(ExchangeServerActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public final void onClick(View v) {
        final String domain = activity.domainEdit.getText().toString();
        final String userName = activity.usernameEdit.getText().toString();
        final String password = activity.passwordEdit.getText().toString();
        final String serverHost = activity.serverEdit.getText().toString();
        final boolean useSsl = activity.useSslCheck.isSelected();
        final boolean alwaysTrustForSsl = activity.useCertAllCheck.isSelected();
        
        // isTrimEmpty treats whitespace-only text as empty. A username of three spaces gets the
        // missing-username toast, but accepted values are passed on untrimmed.
        if (TextUtils2.isTrimEmpty(userName)) {
        	MessageToast.showToastMessage(activity, R.string.setting_exchange_server_account_ok_not_username, Toast.LENGTH_SHORT);
        } else if (TextUtils2.isTrimEmpty(password)) {
        	MessageToast.showToastMessage(activity, R.string.setting_exchange_server_account_ok_not_password, Toast.LENGTH_SHORT);
        } else if (TextUtils2.isTrimEmpty(serverHost)) {
        	MessageToast.showToastMessage(activity, R.string.setting_exchange_server_account_ok_not_server, Toast.LENGTH_SHORT);
        } else {
        	// The argument order here is host, domain, user name, password, which differs from the
        	// order the fields were read in.
        	ExchangeServerActivity.connectExchangeServer(activity, serverHost, domain, userName, password, useSsl, alwaysTrustForSsl);
        }
    }
};
