/*
 * Single-click handler for the find-email screen: the send-code button calls requestCode, the help
 * link opens the help page with true, and other ids are ignored.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.WebViewActivity;

final class FindEmailClickListener extends SingleClickListener {

	final FindEmailActivity activity;
	
	FindEmailClickListener(FindEmailActivity a) {
		activity = a;
	}
	
	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.sendCodeBtn:
			activity.requestCode();
			break;
		case R.id.findEmailHelpInfo:
			WebViewActivity.invokeHelpPage(activity, true);
			break;
		}
	}

}
