/*
 * Dialog button handler that closes the clicked dialog through PhoneBookUtils.dismissDialog.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

/**
 * Simply dismisses the dialog clicked.
 * 
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final ProfileDetailBaseActivity activity;

	DismissDialogClickListener(final ProfileDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The which argument is not consulted, so every button index gives the same result.
		PhoneBookUtils.dismissDialog(dialog);
	}
}
