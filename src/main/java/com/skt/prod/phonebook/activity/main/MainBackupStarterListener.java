package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

/**
 * 복구 작업을 시작하는 다이얼로그 클릭 리스너.
 * 
 *
 */
final class MainBackupStarterListener implements  DialogInterface.OnClickListener {
	final MainActivity activity;
	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainBackupStarterListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 작업이 수행중이지 않다면 새로 시작한다.
		if (MainActivity.receiverRegistry == null){
			// The static field is the guard: a new RestoreOemDeleteTask is created only while it
			// is null.
			MainActivity.receiverRegistry = new RestoreOemDeleteTask(activity);
			MainActivity.receiverRegistry.execute();
		}
	}
}
