/*
 * Dialog button handler for the main activity that sends the user to the system background-data
 * restriction settings and then asks for the setting guide toast.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.BackgroundDataRestriction;

final class BackgroundDataSettingListener implements android.content.DialogInterface.OnClickListener {

	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	BackgroundDataSettingListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 시스템의 백그라운드 데이터 설정 화면으로 이동한다.
		BackgroundDataRestriction.goIgnoreBackGroundDataRestrictionsSettings(activity);
		// The guide toast is requested only after the settings screen launch, so it follows that
		// navigation rather than preceding it.
		BackgroundDataRestriction.showSettingGuideToastDelayed(activity);
	}
}
