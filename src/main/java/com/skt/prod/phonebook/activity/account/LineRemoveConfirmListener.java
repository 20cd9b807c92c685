/*
 * On the delete button it starts LineRemoveTask with the current line's number and id, then shows
 * a held progress dialog that the task hides on success or failure.
 */
package com.skt.prod.phonebook.activity.account;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;

final class LineRemoveConfirmListener implements DialogInterface.OnClickListener {
	final LineRemoveClickListener clickListener;
	
	LineRemoveConfirmListener(LineRemoveClickListener a) {
		clickListener = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new LineRemoveTask(clickListener.activity, clickListener.activity.line.mMobilePhoneNumber, clickListener.activity.line.mLineId).execute();
		clickListener.activity.showProgressDialogHold(R.string.account_common_progress);
	}
}
