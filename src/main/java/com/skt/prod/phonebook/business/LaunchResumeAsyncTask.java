package com.skt.prod.phonebook.business;

import android.content.Intent;
import android.os.Bundle;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.event.CalendarSettingManager;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.profile.CalendarEventSync;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.sync.server.api.config.AppVersionRequest;

/**
 * doInBackground works out whether to alert about deleted OEM contacts; onPostExecute broadcasts
 * based on that and on the account flags recorded here.
 */
final class LaunchResumeAsyncTask extends SafeAsyncTask {
	final AppLaunchStateManager manager;

	private LaunchResumeAsyncTask(AppLaunchStateManager manager) {
		super();
		this.manager = manager;
	}

	LaunchResumeAsyncTask(AppLaunchStateManager manager, byte unused) {
		this(manager);
	}

	/**
	 * Written in doInBackground and read in onPostExecute, so both reflect the account state
	 * during the background run.
	 */
	private boolean tAccountExists = false;
	private boolean currentAccountExists = false;

	@Override
	protected final Object doInBackground(Object... params) {
		// perform background jobs.
		// 캘린더 권한이 있고 캘린더 쓰기가 꺼져 있으면, 캘린더 데이터를 삭제 동기화한다.
		if (PermissionUtils.isCalendarPermissionGranted() && !CalendarSettingManager.isCalendarWriteEnabled()) {
			boolean existCalendarData = CalendarEventSync.isCalendarExist();
			if (existCalendarData) {
				ContactSyncManager.getInstance().syncDelete();
			}
		}
		// 전화번호부 클라이언트 버전 정보를 구한다.
		final AppVersionRequest appVersionRequest = new AppVersionRequest();
		appVersionRequest.run();
		// run() completes before isUpdatePopup is read; an update popup suppresses the OEM restore
		// alert.
		boolean updateFound = appVersionRequest.isUpdatePopup;
		// 알림 비동기 처리 (API 호출)
		if (manager.syncCallback == null) {
			manager.syncCallback = new NoticeSyncCallback(manager, (byte) 0);
			Thread syncThread = new Thread(manager.syncCallback);
			syncThread.start();
		}
		boolean oemRestoreNeeded = false;

		tAccountExists = TAccountHelper.isExistTAccount();
		currentAccountExists = TAccountHelper.isExistCurrentAccount();

		// TPhone 관련 정보를 갱신한다.
		TPhoneHelper.refreshTPhoneMode();

		if (TAccountHelper.isCurrentAccountTContact()) {
			// calculateOemDelCount must run first, because the cleanup check and
			// isManyOEMContactsDeleted both read the count it stores.
			if (tAccountExists) {
				// 삭제된 OEM 연락처 개수를 계산한다.
				manager.calculateOemDelCount();

				// 이미 복원/교체 작업까지 완료한 상태라면, 삭제한 연락처 데이터를 지운다.
				if (AccountPreferences.getInstance().isFullSyncCompleted()
						&& AppLaunchStateManager.getInstance().getOEMDelCount() == 0) {
					TAccountHelper.getInstance().clearDeletedContactsData();
				}
			}

			// 업데이트 팝업이 없고 T 계정이 있으며 삭제된 OEM 연락처가 많을 때만 계정복원 알림이 필요하다.
			oemRestoreNeeded = (!updateFound && tAccountExists && manager.isManyOEMContactsDeleted());
		}

		// Boxed because the task's result type is Object; onPostExecute unboxes it.
		return new Boolean(oemRestoreNeeded);
	}

	@Override
	protected final void onPostExecute(Object data) {
		boolean oemAlert = ((Boolean) data).booleanValue();

		// A missing T account or an unfinished OEM sync is broadcast as an invalid sync target
		// before any other check.
		if (!tAccountExists || !AccountPreferences.getInstance().isOemSyncCompleted()) {
			// 유효한 sync target 계정이 없음을 알린다.
			Intent kill_intent = new Intent("com.skt.prod.phonebook.INVALID_SYNC_TARGET_ACCOUNT");
			BroadcastManager.getInstance(this.manager.appContext).sendBroadcast(kill_intent);
		} else {
			// 현재 계정이 단말에 없고 T 연락처 계정도 아니라면, 인증 정보를 초기화한다.
			if (!currentAccountExists && !TAccountHelper.isCurrentAccountTContact()) {
				AuthResetManager.markAuthResetCauseAsInvalidAccount();

				AccountPreferences.getInstance().setResetFromAccountTypeName();
				Bundle extraInfo = new Bundle();
				extraInfo
						.putString(
								"reset_cause",
								"LaunchResumeAsyncTask : isCurrentTargetAccountValid true, isCurrentAccountTContact false");
				extraInfo.putString("reset_cause_type",
						"04_INVALID_ACCOUNT");

				AuthResetManager.getInstance().resetAuthInfo(extraInfo, true);
			} else {
				// 리스트 데이터를 reload 한다.
				RefreshScheduler.getInstance().reloadContactAndGroupList();

				// 프로필 이미지를 reload 한다.
				RefreshScheduler.getInstance().reloadImageProfile();

				if (oemAlert) {
					Intent alert_intent = new Intent("com.skt.prod.phonebook.NEED_TO_CHECK_OEM_DEL_COUNT");
					BroadcastManager.getInstance(this.manager.appContext).sendBroadcast(alert_intent);
				}
			}
		}
	}
}
