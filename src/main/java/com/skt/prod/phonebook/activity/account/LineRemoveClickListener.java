/*
 * Asks before removing a line. It builds a cancelable dialog of type 100 whose message shows the
 * line's number, first stripped of dashes and then reformatted. Cancel has no listener. Delete
 * hands off to LineRemoveConfirmListener.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;

import com.skt.prod.comm.lib.utils.PhoneNumberHelper;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;
import com.skt.prod.phonebook.util.PhoneFeatureHelper;

final class LineRemoveClickListener implements View.OnClickListener {
	final LineManagementActivity activity;
	
	LineRemoveClickListener(LineManagementActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		String mPhoneNumber = PhoneNumberHelper.getNormalNumberWithoutDash(activity.line.mMobilePhoneNumber);
		String mTitle = activity.getString(R.string.account_format_message_line_remove_title);
		final String mMessage = String.format(activity.getString(R.string.account_format_message_line_remove), PhoneFeatureHelper.getRegExPhoneNumber(mPhoneNumber));
		CommonDialogBuilder tDialog = new CommonDialogBuilder(activity);
		tDialog.setDialogType(100);
		tDialog.setCancelable(true);
		tDialog.setMessage(mMessage);
		tDialog.setTitle(mTitle);
		tDialog.setNegativeButton(activity.getString(R.string.cancel), null);
		// The confirm listener receives this listener rather than the activity, and reaches the
		// activity and its line through it.
		tDialog.setPositiveButton(activity.getString(R.string.delete), new LineRemoveConfirmListener(LineRemoveClickListener.this));
		tDialog.create().show();
	}
}
