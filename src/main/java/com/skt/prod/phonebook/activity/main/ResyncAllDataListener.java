package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;

/**
 * 대화상자 버튼 클릭 시 전체 데이터 받기를 다시 요청하는 리스너
 * <li> 모든 연락처를 받는 전체 동기화를 다시 실행한다.
 */
final class ResyncAllDataListener implements DialogInterface.OnClickListener
{
	final GetAllDataSettingItem owner;

	ResyncAllDataListener(GetAllDataSettingItem owner) {
		this.owner = owner;
	}

	/**
	 * 대화상자의 버튼이 클릭되면 호출된다.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 마지막으로 모든 연락처를 가졌던 기록을 제거한다.
		AccountPreferences.getInstance().clearLastGetAllDataInfo();

		// 모든 연락처를 다시 받아오는 작업을 하라고 설정한다.
		AccountPreferences.getInstance().setNeedToGetAllData(true);

		// 숨김 메뉴의 전체 데이터 받기 상태를 설정한다.
		HiddenMenuManager.setHiddenGetAllDataState(2);

		// 사용자 요청에 의한 전체 데이터 받기를 알린다.
		Intent intent = new Intent("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA_BY_USER");
		// This runs for whichever button was pressed, because which is never checked. The
		// broadcast goes out last, so receivers already see the cleared record and the get-all
		// flag set.
		BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).
			sendBroadcast(intent);
	}
}
