/*
 * Single-click handler for the login guide that forwards the click to the main view.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class LoginGuideClickListener extends SingleClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	LoginGuideClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		// Clicks that arrive while mainView is null are dropped.
		if (activity.mainView != null){
			activity.mainView.onLoginGuideClicked();
		}
	}
}
