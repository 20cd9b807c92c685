package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

/**
 * Dialog 를 dismiss할 때 동작하는 Listener.
 * 
 *
 */
final class MainDialogDismissListener implements DialogInterface.OnDismissListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainDialogDismissListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Any dismissal moves on to the notification dialog, if its data is loaded.
		activity.showNotificationDialogIfDataLoaded();
	}
}
