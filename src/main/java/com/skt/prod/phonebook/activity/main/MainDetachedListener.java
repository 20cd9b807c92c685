/*
 * Detach callback that makes the main activity run its detach animation and then show the OEM
 * restore dialog, in that order.
 */
package com.skt.prod.phonebook.activity.main;

import com.skt.prod.phonebook.activity.common.OnDetachedListener;

/**
 * 분리(detach) 시 호출되는 콜백 클래스.
 * 
 */
final class MainDetachedListener implements OnDetachedListener {

	final MainActivity activity;	

	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainDetachedListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDetached() {
		activity.startDetachedAnimation();
		activity.showOemRestoreDialog();
	}
}
