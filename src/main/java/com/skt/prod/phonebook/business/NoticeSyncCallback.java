/*
 * Last-notice-id request that LaunchResumeAsyncTask runs on its own thread and stores in
 * AppLaunchStateManager.syncCallback. On success it records the id through AnnouncementManager. On
 * success or failure it clears syncCallback so that a later resume can start another request, then
 * runs both server syncs when the account is active and the account exists.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.net.request.ApiResult;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.event.AnnouncementManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.sync.server.api.config.LastNoticeIdRequest;

final class NoticeSyncCallback extends LastNoticeIdRequest {
	final AppLaunchStateManager manager;

	private NoticeSyncCallback(AppLaunchStateManager manager) {
		super();
		this.manager = manager;
	}

	NoticeSyncCallback(AppLaunchStateManager manager, byte unused) {
		this(manager);
	}

	@Override
	public final void onFailureInBackground(ApiResult result) {
		this.manager.syncCallback = null;
		syncAll();
	}

	@Override
	public final void onSuccessInBackground(long noticeId) {
		AnnouncementManager.setLatestNoticeId(noticeId);

		this.manager.syncCallback = null;
		syncAll();
	}

	private static void syncAll() {
		if (AuthResetManager.getInstance().isUserAccountActivated()
				&& TAccountHelper.isExistTAccount()) {
			try {
				// ServerSyncManager2 runs before ServerSyncManager; an exception from the first
				// skips the second.
				ServerSyncManager2.getInstance().sync();
				ServerSyncManager.getInstance().sync();
			} catch (Exception e) {
				// 동기화 중 발생한 예외는 무시한다.
			}
		}
	}
}
