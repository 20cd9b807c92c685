/*
 * Keeps one lazily created instance that reserves a one-shot clean contacts toast. reserve
 * registers a CleanContactsUpdateReceiver for the update broadcast and starts a load. The receiver
 * later shows the toast or skips it, then calls release, which clears the flag and drops the
 * instance so a later reservation starts fresh. The launched-sync-complete preference gates both
 * public entry points; when the app task state is not 0, they write 2 instead of reserving.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.event.CleanContactManager;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

/**
 * 
 * Clean Contacts 리로드 완료 후 정리 대상 주소록 그룹 데이터가 있을때 Toast 를 출력하도록 예약한다.
 * 
 */
public final class CleanContactsToastReserver {
	private static CleanContactsToastReserver instance;
	/**
	 * Assigned by CleanContactsUpdateReceiver and cleared by cancel.
	 */
	static Toast toast;

	Context context;

	private boolean reserved;

	public static void reserveCleanContactsToastIfOEMSyncCompleted(Context context) {
		if (AccountPreferences.getInstance().isLaunchedSyncCompleteActivity() == 0) {
			if (AppLaunchStateManager.getInstance().getCurrentTaskState() == 0 &&
					AccountPreferences.getInstance().isOemSyncCompleted()) {
				reserveCleanContactToast(context);

			} else {
				AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(2);

			}
		}
	}

	public static void reserveCleanContactsToastIfGetAllDataCompleted(Context context) {
		// Accepts state 2 as well as 0, so a reservation deferred earlier by either entry point is
		// retried once all data has been fetched.
		if ((AccountPreferences.getInstance().isLaunchedSyncCompleteActivity() == 0 ||
				AccountPreferences.getInstance().isLaunchedSyncCompleteActivity() == 2) &&
				AccountPreferences.getInstance().isGetAllDataCompleted()) {
			if (AppLaunchStateManager.getInstance().getCurrentTaskState() == 0 ) {
				reserveCleanContactToast(context);

			} else {
				AccountPreferences.getInstance().setLaunchedSyncCompleteActivity(2);

			}
		}
	}
	
	public static void reserveCleanContactToast(Context context) {
		getInstance(context).reserve();
	}
	
	public static boolean isReservedCleanContacts(Context context) {
		return getInstance(context).isReserved();
	}

	private static synchronized CleanContactsToastReserver getInstance(Context context) {
		// The context from the first call is kept until release, and later calls ignore their own
		// argument.
		if (instance == null) instance = new CleanContactsToastReserver(context);
		return instance;
	}

	private CleanContactsToastReserver(Context context) {
		this.context = context;
	}

	/**
	 * CleanContactsUpdateReceiver 를 등록하며, CleanContactsManager 에 startCleanContactsLoadTask() 를 호출해 데이터 조회를 요청한다.
	 */
	private synchronized void reserve() {
		// The flag makes reserve idempotent: a second call before release registers no second
		// receiver and starts no second load.
		if (!isReserved()) {
			setReserved(true);

			IntentFilter intentFilter = new IntentFilter("com.skt.prod.phonebook.UPDATED_CLEAN_CONTACTS_DATA");
			BroadcastManager.getInstance(context).registerReceiver(new CleanContactsUpdateReceiver(this), intentFilter);

			CleanContactsManager.getInstance().startCleanContactsLoadTask(false);
		}
	}

	public final synchronized boolean isReserved() {
		return reserved;
	}

	private void setReserved(boolean reserved) {
		this.reserved = reserved;

		/** 
		 * 예약 여부가 바뀌었음을 알린다.
		 */
		CleanContactManager.notifyChanged();
	}
	
	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}

	/**
	 * 예약 상태와 Context, 인스턴스를 해제한다.
	 */
	final synchronized void release() {
		setReserved(false);
		this.context = null;
		instance = null;
	}
}
