/*
 * Forwards the intent it receives to MainActivity and always finishes. When no clean is reserved,
 * it first cancels the pending clean-data load. While the static ignore flag is set, it skips all
 * of this and only finishes.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

/**
 * 받은 인텐트를 메인 화면으로 전달하고 종료하는 Activity.
 * <p>정리 예약이 없으면 대기 중이거나 실행 중인 정리 데이터 로드 작업을 취소한다.</p>
 */
public class NotificationReceiveActivity extends MandatoryPermissionActivity{
	
	/**
	 * Public and static, so the value persists across launches until setIgnoreNotificationAction
	 * or another writer changes it.
	 */
	public static boolean mIgnoreNotificationAction = false;

	@Override
	protected void onCreateAfterPermission(Bundle savedInstanceState) {
		super.onCreateAfterPermission(savedInstanceState);
		
		Intent intent = getIntent();
		if (mIgnoreNotificationAction == false) {
			// The cancel call runs before MainActivity starts, so a stale load cannot continue
			// behind the new screen.
			boolean isReservedCleanContacts = CleanContactsToastReserver.isReservedCleanContacts(this);
			if (isReservedCleanContacts == false) {
				CleanContactsManager.getInstance().cancelIfLoadCleanDataTaskRunningOrStandby(this, true);
			}
			
			// Reusing the incoming intent keeps its action and extras for MainActivity. setFlags
			// replaces any flags it carried, and CLEAR_TOP with SINGLE_TOP delivers it to an
			// existing MainActivity instead of creating another.
			intent.setClass(TpdApplication.getInstance().getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			startActivity(intent);
		}
		finish();
		
	}
	
	/**
	 * 알림 동작을 무시할지 설정한다.
	 */
	public static void setIgnoreNotificationAction(boolean ignore) {
		mIgnoreNotificationAction = ignore;
	}

}
