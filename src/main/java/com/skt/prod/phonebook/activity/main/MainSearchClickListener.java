/*
 * Single-click handler that delegates to the main activity's onAddMenuClicked, so that method
 * decides which screen opens.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.comm.lib.common.SingleClickListener;

final class MainSearchClickListener extends SingleClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainSearchClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onSingleClick(View v) {
		// 검색 화면을 띄운다.
		activity.onAddMenuClicked();
	}
}
