/*
 * Runs one general sync round with the server. It first pulls server changes newer than the stored
 * change-log id, then pushes local edits through an ordered list of SyncRequest steps, then
 * schedules follow-up image work. Each request loops through prepareSyncData, sync and
 * processResults until it reports nothing left, and the manager's stop flags are checked around
 * each network call. Result code 15000 restarts sync through the manager, any other nonzero code
 * raises ApiException, and every exit notifies state 21.
 */
package com.skt.prod.phonebook.sync.server;

import android.os.Handler;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.exception.ApiException;
import com.skt.prod.phonebook.exception.UpdateRequiredException;
import com.skt.prod.phonebook.api.AuthManager;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;
import com.skt.prod.phonebook.sync.server.data.CommonSyncInfo;
import com.skt.prod.phonebook.sync.server.api.contact.AddContactsRequest;
import com.skt.prod.phonebook.sync.server.api.contact.ModifyContactsRequest;
import com.skt.prod.phonebook.sync.server.api.contact.RemoveContactsSync;
import com.skt.prod.phonebook.sync.server.group.AddContactsTask;
import com.skt.prod.phonebook.sync.server.group.CreateGroupsTask;
import com.skt.prod.phonebook.sync.server.group.DestroyGroupsTask;
import com.skt.prod.phonebook.sync.server.group.ModifyGroupsTask;
import com.skt.prod.phonebook.sync.server.group.RemoveContactsTask;
import com.skt.prod.phonebook.sync.server.image.ProfileImageUpload;
import com.skt.prod.phonebook.sync.server.image.UploadContactImageSync;
import com.skt.prod.phonebook.sync.server.image.UploadGroupImageSync;
import com.skt.prod.phonebook.sync.server.api.profile.ModifyProfileRequest;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * The Class GeneralSyncTask.
 */
final class GeneralSyncTask extends AbstractPrioritizedTask {

	/** The manager. */
	final ServerSyncManager2 manager;

	/**
	 * Instantiates a new general sync task.
	 *
	 * @param owner
	 *            the owner
	 */
	private GeneralSyncTask(ServerSyncManager2 owner) {
		super();
		manager = owner;
	}

	GeneralSyncTask(ServerSyncManager2 owner, byte marker) {
		this(owner);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.skt.prod.phonebook.sync.server.PrioritizedTask#sync()
	 */
	@Override
	@SneakyThrows
	public final void sync() {
		// firstly, synchronize common information.
		try {
			// The common info carries the server's latest change-log id. pullChangesSince pulls a
			// patch only when that id is greater than the stored one.
			CommonSyncInfo commonInfo = ServerSync.getCommonSyncInfo();
			ServerSyncManager2.pullChangesSince(commonInfo.lastChangeLogId);
			//프로필 이미지 patch 이력 확인 하여 동기화 진행
			if (commonInfo.isImageProfileChanged) {
				// A failed image profile patch is ignored, so it does not stop the push phase
				// below.
				try {
					ServerSync.pullImageProfilePatch();
				} catch (Exception e) {
				}
			}
		} catch (Exception e1) {
			throw e1;
		}

		// secondly, go common flows of syncing requests.
		List<SyncRequest> requestList = new ArrayList<SyncRequest>();
		// The profile steps run for every account. The T contact steps follow in this order:
		// groups are destroyed, created and modified, then contacts are removed, added and
		// modified, and images are uploaded last.
		requestList.add(new ModifyProfileRequest());
		requestList.add(new ProfileImageUpload());
		if (TAccountHelper.isCurrentAccountTContact()) {
			requestList.add(new DestroyGroupsTask());
			requestList.add(new CreateGroupsTask());
			requestList.add(new ModifyGroupsTask());
			requestList.add(new RemoveContactsSync());
			requestList.add(new AddContactsRequest());
			requestList.add(new ModifyContactsRequest());
			requestList.add(new RemoveContactsTask());
			requestList.add(new AddContactsTask());
			requestList.add(new UploadGroupImageSync());
			requestList.add(new UploadContactImageSync());
			// The deleted-OEM count computed here feeds isManyOEMContactsDeleted, which is checked
			// before each request below.
			AppLaunchStateManager.getInstance().calculateOemDelCount();
		}
		//Normal Sync
        SyncStateHelper.notifySyncState(20);
		try {
			ApiResponse rawResponse = null;

			for (SyncRequest request : requestList) {
				// When many OEM contacts were deleted, the round ends before the next request;
				// requests already sent stay applied.
				if (TAccountHelper.isCurrentAccountTContact() && AppLaunchStateManager.getInstance().isManyOEMContactsDeleted()) {
					return;//다량의 데이터가 삭제된 경우 저장 안하도록 함
				}
				// prepareSyncData returns true while another batch is ready, so one request can
				// make several server calls before the loop moves on.
				while (request.prepareSyncData()) {
					//notify on progress
					if (manager.isServerSyncStopRequested() || manager.isServerSyncStopAfterProcessingResultRequested()) {
						return;
					}
					SyncStateHelper.notifySyncState(30);
					rawResponse = request.sync();
					// Only the hard stop is checked after the call. A stop-after-result request
					// still lets this response be processed and its change-log id be stored.
					if (manager.isServerSyncStopRequested()) {
						return;
					}
					// 15000 is handled separately: the catch below starts a fresh sync instead of
					// reporting an API error.
					if (rawResponse.mResultCode == 15000) {
						throw new UpdateRequiredException();
					} else if (rawResponse.mResultCode != 0) {
						throw new ApiException(rawResponse.mResultCode, rawResponse.mResultMessage, request.getAPI(),
								request.getDomain());
					} else {
						request.processResults(rawResponse.mResultBody);
					}
					//last-change-log-id 갱신
					AuthManager.updateLastChangeLogId(rawResponse);
				}
			}
			// Reached only after every request has finished with no stop, early return or error.
			ServerSync.pullProfileAddressPatch();
			if (!AccountPreferences.getInstance().isImageProfileGetAllDataCompleted()) {
				// run ImageProfileSync 20 seconds later.
				Handler handler = TpdApplication.getInstance().getMainHandler();
				handler.removeCallbacks(manager.imageProfileRunnable);
				// Removing the callback first keeps a single pending image profile run, which
				// fires after 20 seconds. The flag is set right after posting, so later rounds
				// skip this block while it stays true.
				handler.postDelayed(manager.imageProfileRunnable, ImageProfileSyncTask.IMAGE_PROFILE_SYNC_DELAY_IN_MS);
				AccountPreferences.getInstance().setImageProfileGetAllDataCompleted(true);
			}
			manager.syncContactsPhotoIfNeeded();
		} catch (UpdateRequiredException e) {
			// sync enqueues a new GeneralSyncTask unless ContactSyncManager reserves it; this
			// round sends nothing more.
			ServerSyncManager2.getInstance().sync();
			return;
		} catch (Exception e) {
			throw e;
		} finally {
            // Runs on every exit, including the early returns above, so state 20 is always paired
            // with 21.
            SyncStateHelper.notifySyncState(21);
		}
	}

}
