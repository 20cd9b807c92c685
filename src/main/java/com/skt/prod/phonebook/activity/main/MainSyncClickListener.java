/*
 * Plain click listener, not filtered for single clicks, whose only effect is closing the tutorial
 * popup.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

final class MainSyncClickListener implements View.OnClickListener {

	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainSyncClickListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 튜토리얼 지시자를 닫는다.
		activity.dismissTutorialPopup();			
	}
}
