/*
 * Dismiss listener that calls makeRefreshDialog on the main activity each time the dialog it is
 * attached to closes.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class MainRefreshDismissListener implements DialogInterface.OnDismissListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainRefreshDismissListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.makeRefreshDialog();
	}
}
