/*
 * Tracks whether the app's screens are in the foreground and runs the checks that are due when the
 * user comes back. Activities report start and stop so that startedActivityCount follows the
 * started screens. The first onLaunchResume while taskState is 2 and at least one activity is
 * started sets taskState to 0 or 1, validates the account (possibly resetting authentication) and
 * starts LaunchResumeAsyncTask. Leaving the foreground, through the last onLaunchStop or through
 * onLaunchPause with the screen off, sets taskState to 2, refreshes the app icon badge on a thread
 * and sends statistics. The deleted OEM contact count computed by the resume task is also kept
 * here.
 */
package com.skt.prod.phonebook.business;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;

import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.comm.lib.utils.TelephonyUtils;
import com.skt.prod.phonebook.activity.account.reset.AccountReset;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.common.EncryptionLevel;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.database.profile.TPhoneHelper;
import com.skt.prod.phonebook.util.BackgroundDataRestriction;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.List;

public final class AppLaunchStateManager {
	private static String TAG = "";
	Context appContext;
	/**
	 * Set by LaunchResumeAsyncTask when it starts a notice request and cleared by
	 * NoticeSyncCallback when that request ends, so another request starts only after the previous
	 * one has finished.
	 */
	NoticeSyncCallback syncCallback;

	public static AppLaunchStateManager getInstance() {
		return AppLaunchStateManagerHolder.instance;
	}

	// task state : 0 = foreground, 1 = encrypted foreground, 2 = background
	private int taskState = 2;
	/**
	 * Raised by onLaunchStart and lowered by onLaunchStop; onLaunchResume acts only while it is
	 * above zero.
	 */
	private int startedActivityCount = 0;
	private LaunchResumeAsyncTask resumeTask = null;
	/**
	 * Written by calculateOemDelCount during LaunchResumeAsyncTask's background work and read from
	 * other threads, hence volatile.
	 */
	private volatile int oemDelCount = 0;
	private BadgeUpdateThread badgeThread = null;
	/**
	 * When true, onLaunchResume skips starting the resume task; onLaunchResume clears it only when
	 * it runs to the end of its block without returning early.
	 */
	private boolean ignoreResumeTask = false;
	private boolean doingAuthProcess;

	AppLaunchStateManager(byte unused) {
		this();
	}

	private AppLaunchStateManager() {
		this.appContext = TpdApplication.getInstance().getApplicationContext();
		// Starting in state 2 lets the first onLaunchResume pass its check; setTaskState(2) posts
		// no delayed log, because that only happens when switching to 0.
		setTaskState(2);
	}

	public synchronized void onLaunchResume(Activity rootActivity, EncryptionLevel encryptionLevel) {
		if (startedActivityCount > 0 && getCurrentTaskState() == 2) {
			// launch resume 이 된 직후 task state 는 일단 ENCRYPT_FOREGROUND/FOREGROUND 값으로 fix 한다.
			if (encryptionLevel == EncryptionLevel.ENABLE_PARTIAL)
				setTaskState(1);
			else
				setTaskState(0);

			// Without partial encryption, an inactive account resets authentication and returns.
			// If an auth activity is already the base of this task, the code falls through and
			// only the flag below is cleared.
			if (encryptionLevel != EncryptionLevel.ENABLE_PARTIAL) {
				// 계정이 활성화되지 않은 경우, 인증 초기화를 수행한다.
				if (!AuthResetManager.getInstance().isUserAccountActivated()) {
					if (!AppActivityHelper.isAuthActivityBaseActivityInMyTask(rootActivity)) {
						Bundle extraInfo = new Bundle();
						extraInfo.putString("reset_cause", "LaunchResume : isUserAccountActivated false");
						extraInfo.putString("reset_cause_type", "");

						AuthResetManager.getInstance().resetAuthInfo(extraInfo, false);
						return;
					}
				} else {
					// While an account reset is in progress, returns without validating, without
					// starting the resume task and with ignoreResumeTask left as it is.
					if (encryptionLevel != EncryptionLevel.ENABLE_PARTIAL && AccountReset.isProcessing())
						return;

					// account 변경 상태를 체크한다.
					if (!isUserAccountValid())
						return;

					// More than 20 invalid access-token results (21 or more) are passed to
					// ApiErrorHandler with code 900; the resume task below still runs.
					if (AccountPreferences.getInstance().getAccessTokenInValidateCount() > 20)
						ApiErrorHandler.handleApiError(rootActivity, 900);

					// resume task 를 실행한다.
					if (!this.ignoreResumeTask)
						executeLaunchResumeAsyncTask();
				}
			} else {
				// With partial encryption no resume task is started; when isAvailableTPhoneVer200
				// returns false, an active call redirects to the dialer instead of validating the
				// account.
				if (TPhoneHelper.isTPhoneInstalled()) {
					if (!TPhoneHelper.isAvailableTPhoneVer200()) {
						// 영상통화 중이거나 통화 중이면 T전화 다이얼러 화면으로 이동한다.
						try {
							// Registering a null receiver only returns the last sticky broadcast
							// for that action, which gives the current call state without
							// listening for changes.
							Intent stickyIntent = TpdApplication.getInstance().getApplicationContext()
									.registerReceiver(null, new IntentFilter("com.skt.prod.phone.action.PHONE_STATE"));
							if (null != stickyIntent) {
								boolean isCallExist = stickyIntent.getExtras().getBoolean("com.skt.prod.phone.extra.EXIST_VIDEO_CALL", false);
								int callState = stickyIntent.getExtras().getInt("com.skt.prod.phone.extra.PHONE_STATE", 0);
								// A video call flag or any non-zero phone state counts as an
								// active call.
								if (isCallExist || (callState != 0)) {
									List<ActivityManager.RunningTaskInfo> taskList = SystemServices.getInstance()
											.getActivityManager().getRunningTasks(1);
									if (taskList != null && !taskList.isEmpty()) {
										ActivityManager.RunningTaskInfo recentTask = taskList.get(0);
										if (recentTask != null && recentTask.baseActivity != null
												&& recentTask.baseActivity.getPackageName() != null) {
											// Only when the most recent task's base activity
											// belongs to the dialer package is its main screen
											// brought forward; the method then returns before
											// account validation and before ignoreResumeTask is
											// cleared.
											if (recentTask.baseActivity.getPackageName()
													.equals("com.skt.prod.dialer")) {
												Intent gotoDialerIntent = new Intent(Intent.ACTION_MAIN);
												gotoDialerIntent.setClassName("com.skt.prod.dialer",
														"com.skt.prod.dialer.activities.main.MainActivity");
												gotoDialerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												gotoDialerIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
												gotoDialerIntent.putExtra("INIT_MAIN_TYPE", 0);
												gotoDialerIntent.putExtra("GOTO_ACTIVITY", 1);
												rootActivity.startActivity(gotoDialerIntent);
												return;
											}
										}
									}
								}
							}
						} catch (Exception e) {
						}
					}
				}
				// Also reached when any step of the call check throws, since that exception is
				// swallowed.
				if (!isUserAccountValid())
					return;
			}
			// 플래그 초기화
			this.ignoreResumeTask = false;

		}
	}

	/**
	 * Returns true only when the account is active, server APIs are not disabled and the extended
	 * SIM serial is unchanged. The last two failures also reset authentication, while an inactive
	 * account just returns false.
	 */
	private static boolean isUserAccountValid() {
		// account 변경 상태를 체크한다.
		if (AuthResetManager.getInstance().isUserAccountActivated()) {
			if (AuthResetManager.getInstance().isServerApiDisabled()) {
				Bundle extraInfo = new Bundle();
				extraInfo.putString("reset_cause", "LaunchResume : background reset state true");
				extraInfo.putString("reset_cause_type",
						"07_ALREADY_API_DISABLE");

				AuthResetManager.getInstance().resetAuthInfo(extraInfo, false);
				return false;
			} else {
				boolean isSimSerialNumberExtendedChanged;

				isSimSerialNumberExtendedChanged = PhoneBookUtils.isSimSerialNumberExtendedChanged();
				if (isSimSerialNumberExtendedChanged) {
					Bundle extraInfo = new Bundle();
					extraInfo
							.putString(
									"reset_cause",
									"LaunchResume : isSimSerialNumberExtendedChanged true / setting : "
											+ AccountPreferences.getInstance().getSimSerialNumberExtended()
											+ " / current : " + TelephonyUtils.getSimSerialNumberExtended());
					extraInfo.putString("reset_cause_type",
							"04_SIM_CHANGED");

					AuthResetManager.getInstance().resetAuthInfo(extraInfo, true);
					return false;
				} else {
					return true;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * A FINISHED task object is replaced with a new one, a PENDING one is executed and a RUNNING
	 * one is left alone, so at most one resume task runs through this method.
	 */
	public synchronized void executeLaunchResumeAsyncTask() {
		// 실행 중인 task 가 있으면 새로 실행하지 않는다.
		if (this.resumeTask == null
				|| this.resumeTask.getStatus() == AsyncTask.Status.FINISHED)
			this.resumeTask = new LaunchResumeAsyncTask(this, (byte) 0);

		if (this.resumeTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.resumeTask.execute();
		}
	}


	public synchronized void onLaunchPause() {
		boolean isScreenOff = !SystemServices.getInstance().getPowerManager().isScreenOn();
		// An ordinary pause while switching screens keeps the state; only a pause with the screen
		// off forces the background transition here.
		if (isScreenOff && (getCurrentTaskState() != 2)) {
			enterBackgroundState();
		}
	}

	public synchronized void onLaunchStart() {
		this.startedActivityCount++;
	}

	public synchronized void onLaunchStop(EncryptionLevel encryptLevel) {
		this.startedActivityCount--;

		// Leaving the foreground resets the count to 0 in case extra stop calls drove it negative.
		if ((this.startedActivityCount <= 0) && (getCurrentTaskState() != 2)) {
			this.startedActivityCount = 0;

			// background task 실행
			enterBackgroundState();
		}
	}

	/**
	 * Sets state 0 directly, skipping onLaunchResume's checks; setTaskState may still schedule the
	 * delayed log.
	 */
	public void setCurrentTaskAsForground() {
		setTaskState(0);
	}

	/**
	 * Posts SendLogRunnable 5000 ms later only on a change into state 0 while the restriction
	 * status is 3. A change from 2 to 0 or from 1 to 0 posts it; 0 to 0, or any change to 1 or 2,
	 * does not.
	 */
	private void setTaskState(int newState) {
		// foreground 로 전환될 때 background 데이터 제한 상태라면, 통계 로그를 지연 전송한다.
		if ((this.taskState != newState)
				&& (newState == 0)
				&& (BackgroundDataRestriction.getRestrictBackgroundStatus() == 3)) {
			TpdApplication.getInstance().getMainHandler().postDelayed(new SendLogRunnable(this), 5 * 1000);
		}

		this.taskState = newState;
	}

	public int getCurrentTaskState() {
		return this.taskState;
	}

	public boolean isBackgroundState() {
		return this.taskState == 2;
	}

	private void enterBackgroundState() {
		setTaskState(2);

		Thread.State threadState = Thread.State.TERMINATED;

		// While badgeThread is still null this throws and is swallowed, leaving TERMINATED so a
		// fresh thread is made; a thread in any other state, running or sleeping, is left alone
		// and no second one starts.
		try {
			threadState = this.badgeThread.getState();
		} catch (Exception e) {
		}

		if (threadState == Thread.State.NEW) {
			this.badgeThread.start();
		} else if (threadState == Thread.State.TERMINATED) {
			this.badgeThread = new BadgeUpdateThread(this, (byte) 0);
			this.badgeThread.start();
		}

		StatManager.getInstance().sendLog();
	}

	public synchronized int getStartedActivityCount() {
		return this.startedActivityCount;
	}

	/**
	 * Keeps the previous count while contacts are being cleaned or the full sync is not complete;
	 * a failing count query sets it to 0.
	 */
	public void calculateOemDelCount() {
		// 연락처 정리 중이 아니고 full sync 가 완료된 상태여야만 한다.
		if (!CleanContactsManager.getInstance().isCleaningContacts()
				&& AccountPreferences.getInstance().isFullSyncCompleted()) {
			ContactSyncProcessor processor = new ContactSyncProcessor();
			try {
				this.oemDelCount = processor.getOEMRemoveContactsCount();
			} catch (Exception e) {
				this.oemDelCount = 0;
			}
		}
	}

	public int getOEMDelCount() {
		return this.oemDelCount;
	}

	public void resetOEMDelCount() {
		this.oemDelCount = 0;
	}

	/**
	 * Returns true when the count is positive and either above 50 or the restore flag is set. A
	 * count of 51 gives true, 10 with the flag gives true, 30 without it gives false, and 0 with
	 * the flag clears the flag and gives false.
	 */
	public boolean isManyOEMContactsDeleted() {
		boolean toRestoreContacts = false;
		int count = this.oemDelCount;

		if (count > 50 || AccountPreferences.getInstance().isRestoreContactsNecessary()) {
			if (count <= 0)
				AccountPreferences.getInstance().setRestoreContactsNecessary(false);
			else
				toRestoreContacts = true;
		}

		return toRestoreContacts;
	}

	public boolean isIgnoreResumeTask() {
		return ignoreResumeTask;
	}

	public void setIgnoreResumeTask(boolean ignoreResumeTask) {
		this.ignoreResumeTask = ignoreResumeTask;
	}

	public void setDoingAuthProcess(boolean doingAuthProcess) {
		this.doingAuthProcess = doingAuthProcess;
	}

	public boolean isDoingAuthProcess() {
		return doingAuthProcess;
	}
}
