/*
 * Single-click handler for the anonymous warning screen; the next button starts the terms screen
 * for anonymous authentication.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.regist.TermsActivity;
import com.skt.prod.phonebook.common.AuthType2;
import com.skt.prod.comm.lib.common.SingleClickListener;

final class WarningNextClickListener extends SingleClickListener {

	final AnonymousWarningActivity activity;

	WarningNextClickListener(AnonymousWarningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		switch (v.getId()) {
		case R.id.warningNextBtn:
			// The terms result returns to the warning activity with request code 403; clicks on
			// other view ids are ignored.
			TermsActivity.invokeActivityForResult(activity, AuthType2.ANONYMOUS, 403);
			break;
		default:
			break;
		}
	}
}
