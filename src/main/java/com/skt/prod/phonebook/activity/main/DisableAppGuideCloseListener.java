package com.skt.prod.phonebook.activity.main;

import android.view.View;

/**
 * 앱 비활성화 안내 화면을 닫는 클릭 리스너.
 *
 */
final class DisableAppGuideCloseListener implements View.OnClickListener {

	final DisableAppGuideActivity activity;	

	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	DisableAppGuideCloseListener(DisableAppGuideActivity activity){
		this.activity = activity;
	}

	/**
	 * Only finishes the guide activity; no result or state is set first.
	 */
	@Override
	public void onClick(View v) {
		// 클릭하면 현재 화면을 닫는다.
		activity.finish();
	}
}
