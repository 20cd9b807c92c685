/*
 * Background task started from the main activity. doInBackground prunes week-old profile
 * connection requests, loads notifications for hidden actions and reports whether a T account
 * exists. onPostExecute then branches: with a T account and completed OEM sync, it may start
 * server sync with a progress display, handles the pending intent and registers the hidden
 * notifications. Otherwise it starts local OEM sync and shows its progress.
 */
package com.skt.prod.phonebook.activity.main;

import android.view.View;

import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.NotificationPushHandler;
import com.skt.prod.phonebook.database.model.NotificationItem;
import com.skt.prod.phonebook.database.profile.NotificationDao;
import com.skt.prod.phonebook.database.profile.ProfileConnectionPendingRequests;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.AnimationHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;
import com.skt.prod.phonebook.activity.setting.SyncProgressObserver;
import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.utils.TelephonyUtils;

import java.util.ArrayList;

/**
 * 필요한 데이터를 미리 로딩하고 초기 화면 설정을 수행하는 클래스.
 * 
 */
final class MainDataLoadTask extends SafeAsyncTask {

	final MainActivity activity;
	/**
	 * Filled in loadInitialData and read in onPostExecute; it stays null if the DAO query throws,
	 * and notification registration is then skipped.
	 */
	private ArrayList<NotificationItem> notifications = null;

	/**
	 * 생성자.
	 * 
	 * @param activity
	 */
	MainDataLoadTask(MainActivity activity){
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadInitialData();
	}

	@Override
	protected void onPostExecute(Object result) {
		// The else branch covers both no T account and unfinished OEM sync. For example, an
		// existing T account whose OEM sync is still pending starts local sync instead.
		if ((Boolean)result && AccountPreferences.getInstance().isOemSyncCompleted()) {

			// 프로필 서버 연동 동기화 수행 여부를 확인한다.
			if (AccountPreferences.getInstance().isOemSyncCompleted() && !AccountPreferences.getInstance().isGetAllDataCompleted()) {
				// 서버 동기화를 시작한다.
				try {
					// ServerSyncManager2 is started before ServerSyncManager. Any exception from
					// either, or from the progress update, is swallowed so the rest of
					// onPostExecute still runs.
					ServerSyncManager2.getInstance().sync();
					ServerSyncManager.getInstance().sync();
					// Progress is shown only when a main handler exists, the current account is a
					// T contact and some network is available.
					if (activity.mainHandler != null && TAccountHelper.isCurrentAccountTContact() && TelephonyUtils.isAnyNetworkAvailable()) {
						// sync progress bar를 update한다.
						if (SyncProgressObserver.getTotalProgress() > 0) {
							// With a total above zero, the bar becomes determinate and receives
							// current, total and percent; the layout slides down only if it is not
							// already visible, avoiding a repeated animation.
							activity.oemSyncProgress.setIndeterminate(false);
							activity.updateServerSyncProgress(
									SyncProgressObserver.getCurrentProgress(),
									SyncProgressObserver.getTotalProgress(),
									SyncProgressObserver.getPercentProgress());
							if (activity.oemSyncLayout.getVisibility() != View.VISIBLE) {
								activity.oemSyncLayout.setVisibility(View.VISIBLE);
								activity.oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
							}
						}
					}
				} catch (Exception e){
				}
			}

			// Reached on every T account path, whether or not server sync was started above.
			activity.handleNewIntent();
			// 숨겨진 알림 액션을 등록한다
			if (notifications != null){
				for (NotificationItem item : notifications) {
					try {
						// Each stored item is wrapped in the activity-level NotificationItem with
						// true; a failing item is skipped without stopping the remaining ones.
						NotificationPushHandler.getInstance().addNotiAction(new com.skt.prod.phonebook.activity.notification.NotificationItem(item, true));
					} catch (Exception e) {
					}
				}
			}

		} else {
			// 프로필 로컬 연동 동기화를 수행한다
			OemSyncManager.getInstance().startOemSync(MainActivity.activity);
			// The listener and progress bar are set up only if the startOemSync call above left a
			// sync running.
			if (OemSyncManager.getInstance().isRunningSync()) {
				// 동기화 리스너를 설정한다
				OemSyncManager.getInstance().setListener(MainActivity.activity);
				// 프로그래스바를 업데이트 한다
				activity.oemSyncProgress.setIndeterminate(false);
				OemSyncManager.getInstance().updateProgress();
				if (activity.oemSyncLayout.getVisibility() != View.VISIBLE) {
					activity.oemSyncLayout.setVisibility(View.VISIBLE);
					activity.oemSyncLayout.startAnimation(AnimationHelper.selfSlideDownAnimation());
				}
			}
		}
	}

	/**
	 * 초기화 작업을 수행한다.
	 * 
	 * @return T 계정 존재 여부
	 */
	private Boolean loadInitialData() {
		// 일주일이 지난 프로필 연결 대기 요청을 정리한다.
		if (!PhoneBookUtils.isEmptyList(ProfileConnectionPendingRequests.getProfileConnectionPendingRequestPastWeek())){
			// The list is fetched only to test it for emptiness; removal runs only when at least
			// one past-week request exists.
			ProfileConnectionPendingRequests.removeProfileConnectionPendingRequestPastWeek();
		}
		// 숨김 처리할 알림 목록을 불러온다.
		try {
			notifications = new NotificationDao().getNotificationListForHiddenAction();
		} catch (Exception e) {
		}
		// This boolean becomes the result checked in onPostExecute.
		return TAccountHelper.isExistTAccount();
	}
}
