/*
 * Loops forever, taking Syncable tasks from ServerSyncManager.taskQueue and running them on this
 * thread. SyncNotifyAction entries run at once. Other tasks are dropped while OEM sync is not
 * completed. Before each remaining task, the notification list is refreshed: a full snapshot until
 * the first one completes, then a patch when the server's change-log id is newer. Each refresh
 * broadcasts a list-refresh intent. Exceptions are caught inside the loop, so the thread keeps
 * running.
 */
package com.skt.prod.phonebook.sync.server;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.exception.UpdateRequiredException;

/**
 * The Class SyncDispatchThread.
 */
final class SyncDispatchThread extends Thread {

	/** The server sync manager. */
	final ServerSyncManager owner;

	/**
	 * Instantiates a new sync dispatch thread.
	 *
	 * @param owner the owner
	 */
	private SyncDispatchThread(final ServerSyncManager owner) {
		this.owner = owner;
	}

	SyncDispatchThread(final ServerSyncManager owner, byte marker) {
		this(owner);
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() {
		Syncable task;
		while (true) {
			try {
				task = ServerSyncManager.taskQueue.take();
	            // Notify actions skip the account checks, so threads waiting on owner.lock are
	            // woken even when other tasks are being dropped.
	            if(task instanceof SyncNotifyAction){
	                task.sync();
	                continue;
	            }

	            if(!AccountPreferences.getInstance().isOemSyncCompleted()) {
	                // The task is discarded here, not put back on the queue.
	                continue;
	            }

	            if(!AccountPreferences.getInstance().getGetAllNotificationDataCompleted()){
	                ServerSync.pullNotificationSnapshot();
	                final Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
	                BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
				}
	            final long currentId = ServerSync.getCurrentNotificationMaxIds().getNotificationChangeLogId();
	            if(AccountPreferences.getInstance().getLastNotificationChangeLogId() < currentId) {
	                ServerSync.pullNotificationPatch();
	                final Intent intent = new Intent("com.skt.prod.phonebook.REFRESH_NOTIFICATION_LIST");
	                BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
	            }
                // When stop-after-result is set, the notification refresh above still runs but the
                // task itself is skipped.
                if(!owner.isStoppedServerSyncAfterProcessingResult()){
                	task.sync();
                }
            } catch (UpdateRequiredException e) {
            	// 강제 업데이트, 점검이 필요한 시점일 수 있으므로  알림 동기화를 수행한다.
				try {
					ServerSync.pullNotificationPatch();
				} catch (Exception ex) {
					// no operation
				}
            } catch (Exception e) {
            	// no operation
            }
        }

	}
}
