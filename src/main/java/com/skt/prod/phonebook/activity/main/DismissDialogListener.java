/*
 * Dialog button handler that closes the main activity's full-sync dialog and then lets the
 * activity finish or react to the closing.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	DismissDialogListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 다이얼로그를 닫는다.
		PhoneBookUtils.dismissDialog(activity.fullSyncDialog);
		// Runs only after the dialog is dismissed, so both follow-up steps see it already closed.
		activity.finishIfFullTAccount();
		activity.handleFullSyncDialogClosed();
	}
}
