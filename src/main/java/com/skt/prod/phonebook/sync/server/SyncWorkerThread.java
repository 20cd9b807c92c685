package com.skt.prod.phonebook.sync.server;

import android.os.PowerManager;

import com.skt.prod.comm.lib.calllog.DeviceInfo;
import com.skt.prod.comm.lib.calllog.SystemServices;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.CaughtExceptionReporter;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.duplicate.DuplicateChecker;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.exception.ApiException;
import com.skt.prod.phonebook.exception.ServerSyncStopException;
import com.skt.prod.phonebook.api.ApiErrorHandler;

/**
 * Worker thread that processes the queued server sync tasks.
 */
final class SyncWorkerThread extends Thread {

	/** The manager. */
	final ServerSyncManager2 manager;

	/**
	 * The wake lock used by sync manager to stay awake while processing requests.
	 */
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Instantiates a new sync worker thread.
	 *
	 * @param owner
	 *            the owner
	 */
	private SyncWorkerThread(final ServerSyncManager2 owner) {
		manager = owner;
	}

	SyncWorkerThread(final ServerSyncManager2 owner, byte marker) {
		this(owner);
	}

	/**
	 * Release wake lock if idle.
	 */
	private void releaseWakeLockIfIdle() {
		// Released only when the queue is empty, so the lock stays held across back-to-back tasks.
		if (ServerSyncManager2.pendingRequests.isEmpty() && wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		PrioritizedTask nextTask;
		while (true) {
			try {
				// take() takes this same reentrant lock again, and its wait releases every hold.
				// The lock is held twice here and released twice below, and syncing is set before
				// it is fully released.
				manager.queueLock.lock();
				nextTask = ServerSyncManager2.pendingRequests.take();
				manager.queueLock.lock();
				try {
					manager.syncing = true;
				} finally {
					manager.queueLock.unlock();
				}
				manager.queueLock.unlock();

				// 클린연락처 최초 데이터 로딩 작업 중이었다면 중단만 시키고 서버 동기화 완료후 다시 시작하도록 한다.
				if (CleanContactsManager.getInstance().cancelIfLoadCleanDataTaskRunning()) {
					manager.needRestartLoadCleanData = true;
				}

				// 5) acquire wakelock.
				if (wakeLock == null || !wakeLock.isHeld()) {
					// Not reference counted, so the single release() in releaseWakeLockIfIdle
					// frees it however many times acquire ran.
					wakeLock = SystemServices.getInstance().getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ServerSyncManager");
					wakeLock.setReferenceCounted(false);
					wakeLock.acquire();
				}
				// 6) process sync operations. synchronous work.
				if (nextTask instanceof StopSyncTask) {
					// IF stopping the sync request has arrived,
					nextTask.sync();
				} else if (AccountPreferences.getInstance().isNeedToGetAllData()) {
					// else if needs to get full sync,
					//최초동기화 대상인 경우는 나머지 작업 진행하지 않도록 한다.
				} else {
					if(TAccountHelper.isCurrentAccountTContact()) {
						AppLaunchStateManager.getInstance().calculateOemDelCount();
					}
					//대량의 연락처가 삭제된 경우 서버에 동기화 하지 않도록 함.
					if (AppLaunchStateManager.getInstance().isManyOEMContactsDeleted()) {
						// continue still runs the finally block, which clears syncing and may
						// restart the clean-data load.
						continue;
					}

					//서버에 기주소록 동기화가 안된 상태라면 getAllData를 처리한다.
					if (!AccountPreferences.getInstance().isGetAllDataCompleted()) {
						try {
							ServerSync.getAllData();
						} catch (OemSyncNotCompletedException e) {
							// The task is dropped, not retried, when OEM sync is incomplete.
							continue;
						}
						//전체 데이터 요청 한 후 계정 refresh 
						RefreshScheduler.getInstance().reloadContactAndGroupList();
					}

					// process normal sync work.
					if (!manager.isServerSyncStopRequested() && !manager.isServerSyncStopAfterProcessingResultRequested()) {
						nextTask.sync();
					}
				}

			} catch (ApiException e) {
				ApiErrorHandler.handleApiError(TpdApplication.getInstance().getApplicationContext(), e.getErrorCode(), e.getApiName(), e.getApiDomain());
			} catch (ServerSyncStopException e) {
				//no operation
			} catch (Exception e) {
				//서버 동기화 exception 처리
				CaughtExceptionReporter.handleServerSyncException(e);
			} catch (OutOfMemoryError e) {
				CaughtExceptionReporter.handleServerSyncException(e);
				DeviceInfo.getInstance().launchSystemGC();
			} finally {
				//4) disable acquired wakelock.
				releaseWakeLockIfIdle();
				// Cleared under the queue lock so isDoingServerSync reads it together with the
				// queue size.
				manager.queueLock.lock();
				try {
					manager.syncing = false;
				} finally {
					manager.queueLock.unlock();
				}

				// 중복병합 작업을 위한 캐시 초기화
				DuplicateChecker.getInstance().clearCache();

				// 동기화 완료 후 클린연락처 데이터 로딩 테스크가 다시 돌아야 한다면 재시작한다.
				if (manager.needRestartLoadCleanData) {
					manager.needRestartLoadCleanData = false;
					CleanContactsManager.getInstance().startCleanContactsLoadTask(true);
				}
			}

		}
	}
}
