/*
 * Single-click handler whose taps are all routed to the main activity's manage-menu handling.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class MainAccessClickListener extends SingleClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainAccessClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		activity.onManageMenuClicked();
	}
}
