package com.skt.prod.phonebook.sync.server;

import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.setting.SyncProgressObserver;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.PermissionUtils;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.data.ProgressState;
import com.skt.prod.phonebook.exception.ServerSyncStopException;

import java.lang.reflect.Field;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

import lombok.SneakyThrows;

/**
 * The Class ServerSyncManager2.
 */
public final class ServerSyncManager2 {

	/** The tag. */
	private static String tag = "";

	/** The pending requests. */
	static final PriorityBlockingQueue<PrioritizedTask> pendingRequests = new PriorityBlockingQueue<PrioritizedTask>();


	/** The syncing. */
	boolean syncing = false;

	/** The Contact photo task. */
	ContactPhotoSyncTask contactPhotoTask;

	/** The contact photo instance lock */
	final Object photoLock = new Object();
	
	/** The lock that protects access to the queue */
	ReentrantLock queueLock = null;

	/** The Constant stopMonitor. */
	final Object stopMonitor = new Object();

	/** The worker. */
	private SyncWorkerThread worker;

	/** The stop requested flag */
	private boolean stopRequested;

	/**
	 * While this or stopRequested is set, enqueue drops every new task.
	 */
	private boolean stopAfterResultRequested;

	/** 서버 동기화 완료 후 데이터 로딩 다시 하기 위한 플래그 */
	volatile boolean needRestartLoadCleanData = false;

	/**
	 * One shared instance, so removeCallbacks in GeneralSyncTask and StopSyncTask can cancel a
	 * delayed post of it.
	 */
	Runnable imageProfileRunnable = new ImageProfileSyncRunnable(this);

	ServerSyncManager2(byte marker) {
		this();
	}

	/**
	 * Instantiates a new server sync manager.
	 */
	private ServerSyncManager2() {
		// Borrow the queue's own internal lock. Checks made under it see the syncing flag and the
		// queue size as the worker left them together.
		try {
			Field field = PriorityBlockingQueue.class.getDeclaredField("lock");
			field.setAccessible(true);
			queueLock = (ReentrantLock) field.get(pendingRequests);
		} catch (Exception e) {
		}
		// The worker starts here, so the first getInstance() call starts the sync thread.
		worker = new SyncWorkerThread(this, (byte) 0);
		worker.setPriority(Thread.NORM_PRIORITY);
		worker.start();
	}

	/**
	 * Gets the single instance of ServerSyncManager2.
	 *
	 * @return single instance of ServerSyncManager2
	 */
	public static ServerSyncManager2 getInstance() {
		// The holder class is initialized on first access, which creates the single instance
		// exactly once.
		return ServerSyncManagerHolder.instance;
	}

	/**
	 * Sync.
	 */
	public final void sync() {
		// When a contact sync is running, the request is reserved by ContactSyncManager and
		// nothing is queued here.
		if (!ContactSyncManager.getInstance().reserveGeneralServerSyncIfSyncDoing()) {
			GeneralSyncTask task = new GeneralSyncTask(this, (byte) 0);
			enqueue(task);
		}
	}

	/**
	 * Sync
	 * @param lastChangeLogId the last change log id
	 */
	public final void syncPatch(long lastChangeLogId) {
		if (!ContactSyncManager.getInstance().reservePatchServerSyncIfSyncDoing(lastChangeLogId)) {
			PatchSyncTask task = new PatchSyncTask(this, lastChangeLogId);
			enqueue(task);
		}
	}

	/**
	 * Sync image profile.
	 */
	public final void syncImageProfile() {
		if (TAccountHelper.isCurrentAccountTContact()) {
			ImageProfileSyncTask task = new ImageProfileSyncTask(this, (byte) 0);
			enqueue(task);
		}
	}

	/**
	 * Sync contacts photo.
	 */
	public final void syncContactsPhotoIfNeeded() {
		if (TAccountHelper.isCurrentAccountTContact()) {
			synchronized (photoLock) {
				// At most one photo task exists at a time. onPostExecute clears the field so a
				// later call can start another.
				if (contactPhotoTask == null) {
					contactPhotoTask = new ContactPhotoSyncTask(this, (byte) 0);
					contactPhotoTask.execute();
				}
			}
		}
	}
	
	/**
	 * 동기화 완료 후 클린연락처 데이터 로딩을 다시 할지 세팅한다
	 * @param value
	 */
	public final void setNeedRestartLoadCleanDataTaskAfterServerSync(boolean value) {
		needRestartLoadCleanData = value;
	}

	/**
	 * 동기화 완료 후 클린연락처 데이터 로딩을 다시 할지 반환한다
	 */
	public final boolean getNeedRestartLoadCleanDataTaskAfterServerSync() {
		return needRestartLoadCleanData;
	}
	
	/**
	 * 현재 작업큐를 비우고 실행중이던 작업도 중단 시킨다.
	 */
	public final void stopAllSync() {
		// Blocks the caller until the worker runs the StopSyncTask. Calling this on the worker
		// thread would wait forever. The flag is set first so enqueue refuses new tasks before the
		// queue is cleared.
		synchronized (stopMonitor) {
			setStopServerSync(true);
			pendingRequests.clear();
			if (ServerSync.isFullSync()) {
				ProgressState state = new ProgressState();
				new SyncProgressObserver(state);
				state.setCommand(5);
			}

			ServerSync.stopFullSync();
			ServerSync.stopSync();

			try {
				// The add happens while holding stopMonitor. StopSyncTask cannot notify until
				// wait() releases the monitor, so the wakeup cannot be missed.
				pendingRequests.add(new StopSyncTask(this));
				// If interrupted, the caller returns without waiting for the stop task.
				stopMonitor.wait();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 현재 작업큐를 비우고 스톱태스크를 추가시켜 현재 수행중인 동기화 작업 완료후
	 * 동기화 작업이 중단되도록 한다.
	 */
	public final void stopAllSyncAfterProcessingResult() {
		// Unlike stopAllSync, only the after-result flag is set. The running task may still
		// process a response it already received.
		synchronized (stopMonitor) {
			pendingRequests.clear();
			setStopServerSyncAfterProcessingResult(true);
			ServerSync.stopFullSync();
			ServerSync.stopSync();
			try {
				pendingRequests.add(new StopSyncTask(this));
				stopMonitor.wait();
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Enqueue.
	 *
	 * @param task the task
	 */
	private synchronized void enqueue(PrioritizedTask task) {
		// Without mandatory permissions or an existing T account, tasks are dropped silently.
		if (!PermissionUtils.isMandatoryPermissionsGranted() || !TAccountHelper.getInstance().isExistTAccount()) {
			return;
		}
		// contains() uses equals, so an equal task already queued is not added twice.
		// PatchSyncTask also compares lastChangeLogId.
		if (!this.stopRequested && !this.stopAfterResultRequested && !pendingRequests.contains(task)) {
			pendingRequests.offer(task);
		}
	}

	/**
	 * Sets the force stop server sync (가급적보다는 강제로 종료할 때만 사용할것).
	 *
	 * @param isStopServerSync the new stop server sync
	 */
	public final synchronized void setStopServerSync(final boolean isStopServerSync) {
		stopRequested = isStopServerSync;
	}

	/**
	 * Sets the stop server sync after processing result(가급적이면 작업 후 종료).
	 *
	 * @param isStopServerSync the new stop server sync after processing result
	 */
	public final synchronized void setStopServerSyncAfterProcessingResult(final boolean isStopServerSync) {
		stopAfterResultRequested = isStopServerSync;
	}

	/**
	 * Checks if is stop server sync requested.
	 *
	 * @return true, if is stop server sync requested
	 */
	public final synchronized boolean isServerSyncStopRequested() {
		return stopRequested;
	}
	
	/**
	 * 서버 동기화 중단 플래그가 세워졌는지 확인한다.
	 */
	public final synchronized boolean isServerSyncStopAfterProcessingResultRequested() {
		return stopAfterResultRequested;
	}
	
	/**
	 * 서버 동기화 중단 플래그가 세워져 있을 경우 exception을 발생시킨다.
	 */
	@SneakyThrows
	public static void throwExceptionIfServerSyncStopped() {
		if (getInstance().isServerSyncStopRequested()) {
			throw new ServerSyncStopException();
		}
	}
	
	/**
	 * Checks if is sync services still being doing.
	 *
	 * @return true, if is sync services still being doing
	 */
	public final boolean isDoingServerSync() {
		// The worker sets syncing right after take() while holding this same lock. The pair read
		// here is never caught between those two steps.
		queueLock.lock();
		try {
			// syncing if A) we process some sync task, or B) there are still some task left unprocessed. Use 1 boolean flag for A) and queue size for B). 
			return this.syncing || pendingRequests.size() != 0;
		} finally {
			queueLock.unlock();
		}
	}

	/**
	 * patch 동기화 요청
	 * @param lastChangeLogId
	 */
	static void pullChangesSince(long lastChangeLogId) {

		// Contacts are patched only when the requested id is ahead of the stored one. The address
		// patch always runs, and its failures are ignored.
		if (AccountPreferences.getInstance().getLastChangeLogId() < lastChangeLogId) {
			ServerSync.pullPatch(lastChangeLogId);
			RefreshScheduler.getInstance().reloadContactAndGroupList();
		}
		try {
			ServerSync.pullAddressPatch();
		} catch (Exception e) {}
	}

}
