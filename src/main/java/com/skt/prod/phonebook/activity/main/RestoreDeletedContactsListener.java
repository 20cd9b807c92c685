package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

import com.skt.prod.phonebook.business.RestoreContactsManager;

/**
 * 삭제된 주소록 데이터를 복구하는 작업을 시작하는 클래스.
 * 
 */
final class RestoreDeletedContactsListener implements  DialogInterface.OnClickListener {
	final MainActivity activity;
	
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	RestoreDeletedContactsListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Repeated clicks start no second restore once one has started. The button index is
		// ignored.
		if (!RestoreContactsManager.getInstance().isStartedRestoreDeletedContacts()){
			// 복구 관리자에게 복구 작업을 요청한다.
			RestoreContactsManager.getInstance().startRestoreDeletedContacts(activity);
		}
	}
}
