/*
 * Pulls phonebook data from the server into local storage through static methods: a paged full
 * download per payload type (getAllData), change-log windowed patches (pullPatch), and separate
 * pulls for image profiles, addresses, groups and notifications. Each request's sync() yields an
 * ApiResponse; a nonzero mResultCode becomes an ApiException, and a zero one is parsed by that
 * request class's processResults and handed to a payload type's sync DAO. The static flags
 * fullSyncRunning and syncRunning are raised for the length of a run and read by isFullSync and
 * isSync, while stopFullSync and stopSync set request flags that the loops poll between pages or
 * windows. Resume data (last page, count per page, done count, change-log ids) lives in
 * AccountPreferences, so an interrupted full download continues while the server change-log id
 * stays the same.
 */
package com.skt.prod.phonebook.sync.server;

import android.content.Intent;

import com.skt.prod.comm.lib.common.BroadcastManager;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.main.CleanContactsToastReserver;
import com.skt.prod.phonebook.activity.setting.SyncProgressObserver;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.business.event.HiddenMenuManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.data.ProgressState;
import com.skt.prod.phonebook.database.model.Syncable;
import com.skt.prod.phonebook.database.profile.CachedContactDao;
import com.skt.prod.phonebook.database.profile.FullSyncTask;
import com.skt.prod.phonebook.database.profile.ImageProfileSync;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.schema.PhonebookDatabaseHelper;
import com.skt.prod.phonebook.exception.ApiException;
import com.skt.prod.phonebook.exception.ServerSyncStopException;
import com.skt.prod.phonebook.exception.SyncTargetAccountInvalidException;
import com.skt.prod.phonebook.sync.server.data.ContactAttrType;
import com.skt.prod.phonebook.sync.server.data.AutoProfileChangedData;
import com.skt.prod.phonebook.sync.server.data.CommonSyncInfo;
import com.skt.prod.phonebook.sync.server.data.NotificationSyncInfo;
import com.skt.prod.phonebook.sync.server.data.PayloadType;
import com.skt.prod.phonebook.sync.server.data.SyncChangeData;
import com.skt.prod.phonebook.sync.server.data.SyncMaxIdInfo;
import com.skt.prod.phonebook.sync.server.data.SyncPayload;
import com.skt.prod.phonebook.sync.server.data.SyncRequest;
import com.skt.prod.phonebook.sync.server.data.SyncResponse;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetAllNotificationDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetAutoProfileChangedDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetChangedDataRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetCommonSyncInfoRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetContactAttrDataByTypeRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetCurrentMaxIdsRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetCurrentNotificationMaxIdsRequest;
import com.skt.prod.phonebook.sync.server.syncdata.GetNotificationChangedDataRequest;
import com.skt.prod.phonebook.util.SyncStateHelper;

import java.util.ArrayList;
import java.util.List;

public final class ServerSync {

	private static String syncTag = "";

	/**
	 * Raised on entry to each full-download method and cleared in its finally block; volatile so
	 * isFullSync sees it from other threads.
	 */
	private static volatile boolean fullSyncRunning = false; 
	private static volatile boolean syncRunning = false;

	/**
	 * Set by stopFullSync and reset to false when a full download starts, so a stop requested
	 * before the start is dropped; getAllDataPaged polls it after each stored page.
	 */
	private static boolean fullSyncStopRequested = false;
	/**
	 * Set by stopSync and reset at the start of pullPatch, pullAddressPatch and
	 * pullProfileAddressPatch, but only pullPatch polls it, after each change-log window is
	 * stored.
	 */
	private static boolean syncStopRequested = false;

	/**
	 * Default page size; getAllDataPaged halves it on failure, 100 to 50 to 25, and rethrows once
	 * a halving drops below MIN_COUNT_PER_PAGE (12).
	 */
	public final static int MAX_COUNT_PER_PAGE = 100;
	public final static int MIN_COUNT_PER_PAGE = 25;

	// 전화번호부 커뮤니티 동기화 타입 정보 조회 API
	public static CommonSyncInfo getCommonSyncInfo() {

		GetCommonSyncInfoRequest r = new GetCommonSyncInfoRequest();
		ApiResponse res = r.sync();

		// ApiException is thrown without a throws clause, so it is unchecked and reaches callers
		// of every method here that calls this one.
		if (res.mResultCode != 0) {
			throw new ApiException(res.mResultCode, res.mResultMessage, "GetCommonSyncInfo", "sync_data");
		}

		return GetCommonSyncInfoRequest.processResults(res.mResultBody);
	}

	// 현재 시점의 최대 아이디 정보 조회
	public static SyncMaxIdInfo getCurrentMaxIds() {
		GetCurrentMaxIdsRequest r = new GetCurrentMaxIdsRequest();
		ApiResponse res = r.sync();

		if (res.mResultCode != 0) {
			// Before throwing, a new ProgressState with an observer is given command 4, the same
			// value getAllData sets on its error paths.
			ProgressState state = new ProgressState();
			SyncProgressObserver observer = new SyncProgressObserver(state);
			state.setCommand(4);
			throw new ApiException(res.mResultCode, res.mResultMessage, "GetCurrentMaxIds", "sync_data");
		}

		return GetCurrentMaxIdsRequest.processResults(res.mResultBody);
	}

	public static boolean isFullSync() {
		return fullSyncRunning;
	}

	public static boolean isSync() {
		return syncRunning;
	}

	public static void stopFullSync() {
		fullSyncStopRequested = true;
	}

	public static void stopSync() {
		syncStopRequested = true;
	}

	// 해당 유형의 전체 데이터를 아직 받지 않았으면 서버 데이터를 받아
	// 전달된 최대 아이디 만큼 저장을 하고, 마치면 완료한 표시를 한다.
	private static void getAllDataFor(PayloadType payloadType, long maxId, ProgressState state)
			throws ServerSyncStopException, SyncTargetAccountInvalidException {
		// The per-type done flag skips types finished by an earlier interrupted run; it is set
		// only after getAllDataPaged returns normally, so a stop or failure leaves the type to
		// resume from its saved page and count per page.
		if (!AccountPreferences.getInstance().isGetAllDataDoneFor(payloadType)) {
			SyncRequest s = new SyncRequest();

			s.setPayloadTypeId(payloadType.getId());
			s.setMaxId(maxId);

			getAllDataPaged(s, state,
					payloadType.getSyncDAO(),
					AccountPreferences.getInstance().getLastGetAllDataDonePageFor(payloadType),
					AccountPreferences.getInstance().getLastGetAllDataCountPerPageFor(payloadType));

			AccountPreferences.getInstance().setGetAllDataDoneFor(payloadType);
		}
	}

	// 전화번호부 동기화 데이터 요청
	public static void getAllData() throws ServerSyncStopException, SyncTargetAccountInvalidException, OemSyncNotCompletedException {
		try {
			// Raised inside the outer try so the finally clears it even when the account or OEM
			// precondition throws.
			fullSyncRunning = true;
			fullSyncStopRequested = false;

			if (!TAccountHelper.isExistTAccount()) {
				throw new SyncTargetAccountInvalidException();
			}

			if (!AccountPreferences.getInstance().isOemSyncCompleted()) {
				throw new OemSyncNotCompletedException();
			}

			SyncMaxIdInfo maxIdInfo = getCurrentMaxIds();

			// Returning here skips the change-log id and completion updates, so the full download
			// stays incomplete.
			if (ServerSyncManager2.getInstance().isServerSyncStopRequested()) {
				return;
			}

			long total = maxIdInfo.getTotalCount();
			ProgressState state = new ProgressState();

			SyncStateHelper.notifySyncState(22);
			try {
				SyncStateHelper.notifySyncState(30);

				// With a total of zero or one item no progress observer is attached to the state;
				// a clean-contacts toast is reserved instead.
				if (total > 1) {
					SyncProgressObserver o = new SyncProgressObserver(state);
				} else {
					CleanContactsToastReserver.reserveCleanContactsToastIfOEMSyncCompleted(TpdApplication.getInstance().getApplicationContext());
				}

				state.setTotalCount(total);
				state.setCommand(1);
				long changeLogId = AccountPreferences.getInstance().getLastGetAllDataDoneChangeLogId();

				// 이전 로그와 다르면 전체 카운트 클리어
				if (maxIdInfo.getChangeLogId() != changeLogId) {
					AccountPreferences.getInstance().setLastGetAllDataDoneChangeLogId(maxIdInfo.getChangeLogId());
					AccountPreferences.getInstance().clearGetAllDataDoneForAllPayloadType();
					AccountPreferences.getInstance().clearLastPageAndCountPerPageForRequestModel();
					AccountPreferences.getInstance().setLastGetAllDataDoneCount(0);
				}
				// Seeds the progress counter with items stored by earlier interrupted runs so
				// percentages continue rather than restart.
				state.addCurCount(AccountPreferences.getInstance().getLastGetAllDataDoneCount());

				// 전달된 최대 아이디를 기반으로 전체 데이터 저장이 필요한 유형을 판별하여
				// 필요한 유형에 대한 동기화되어야 할 데이터를 처리
				if (maxIdInfo.needGetAllDataForMyProfile()) {
					getAllDataFor(PayloadType.MY_PROFILE, maxIdInfo.getMyProfileMaxId(), state);
					AccountPreferences.getInstance().setMyProfileDownloaded();
				}

				// CONTACT, GROUP and GROUP_MAPPING are pulled only for a T contact account;
				// MY_PROFILE and PROFILE are pulled for any account. The contact list is reloaded
				// after contacts and before the remaining types.
				if (TAccountHelper.isCurrentAccountTContact() && maxIdInfo.needGetAllDataForContact()) {
					getAllDataFor(PayloadType.CONTACT, maxIdInfo.getContactMaxId(), state);
				}

				ContactCache.getInstance().reloadContactList();

				if (maxIdInfo.needGetAllDataForProfile()) {
					getAllDataFor(PayloadType.PROFILE, maxIdInfo.getProfileMaxId(), state);
				}

				if (TAccountHelper.isCurrentAccountTContact() && maxIdInfo.needGetAllDataForGroup()) {
					getAllDataFor(PayloadType.GROUP, maxIdInfo.getGroupMaxId(), state);
				}

				if (TAccountHelper.isCurrentAccountTContact() && maxIdInfo.needGetAllDataForGroupMapping()) {
					getAllDataFor(PayloadType.GROUP_MAPPING, maxIdInfo.getGroupMappingMaxId(), state);
				}

				// Resume data is cleared only after every needed type finished, so the next full
				// download starts fresh.
				state.setCommand(3);
				AccountPreferences.getInstance().clearLastGetAllDataInfo();

			} catch (ServerSyncStopException e) {        
				state.setCommand(5);
				throw e;
			} catch (SyncTargetAccountInvalidException e) {        
				state.setCommand(6);
				throw e;
			} catch(ApiException e) {
				// Stop and account errors keep local data and resume info for the next run, as do
				// ApiException codes 99, 100 and 104; any other code or exception wipes local sync
				// data, including resume info, through clearLocalSyncData.
				switch(e.getErrorCode()) {
				case 99:
				case 100:
				case 104:
					break;

				default:
					clearLocalSyncData();
					break;
				}

				state.setCommand(4);

				throw e;
			} catch(Exception e) {
				clearLocalSyncData();

				state.setCommand(4);

				throw e;
			} finally {
				// Sent on every exit of the inner block, success or failure.
				SyncStateHelper.notifySyncState(23);
			}

			// 알고있는 changeLogId로 업데이트, isGetAllDataCompleted == true로 업데이트.
			AccountPreferences.getInstance().setLastChangeLogId(maxIdInfo.getChangeLogId());
			AccountPreferences.getInstance().setGetAllDataCompleted(true);
			// Hidden menu
			HiddenMenuManager.setHiddenGetAllDataState(0);
		} finally {
			fullSyncRunning = false;
		}
	}

	private static void clearLocalSyncData() {
		// Drops resume info, mapping data, cached contacts and both caches, then reloads group and
		// contact lists so the caches match the emptied storage.
		AccountPreferences.getInstance().clearLastGetAllDataInfo();

		PhonebookDatabaseHelper.getInstance().deleteAllMappingData(false, false);

		CachedContactDao.getInstance().deleteAllContacts();
		ContactCache.getInstance().clearCache();

		ImageProfileCache.getInstance().clearCache();

		ContactCache.getInstance().reloadGroupList();

		ContactCache.getInstance().reloadContactList();
	}

	// 페이지 정보를 증가시켜 남은 데이터가 없을 때까지 클라이언트에 반복 적용
	private static void getAllDataPaged(SyncRequest req, ProgressState state, Syncable syncable, long page, long perpage)
			throws ServerSyncStopException, SyncTargetAccountInvalidException {
		// One page per outer pass; the account is re-checked before each page, and if it
		// disappears the loop ends and SyncTargetAccountInvalidException is thrown.
		while (TAccountHelper.isExistTAccount()) {
			// page는 항상 100 단위로 맞추기
			if (perpage < MAX_COUNT_PER_PAGE) {
				if (((perpage * page) % MAX_COUNT_PER_PAGE) == 0) {
					page = (perpage * page) / MAX_COUNT_PER_PAGE;
					perpage = MAX_COUNT_PER_PAGE;
				}
			}

			while (true) {
				// Server pages start at 1, so the next page to request is the number done plus
				// one.
				req.setPage(page + 1);
				req.setCountPerPage(perpage);

				SyncResponse response;
				long count;
				try {
					GetAllDataRequest r = new GetAllDataRequest(req);
					ApiResponse res = r.sync();
					if (res.mResultCode != 0) {
						ProgressState s = new ProgressState();
						SyncProgressObserver o = new SyncProgressObserver(s);
						s.setCommand(4); 
						throw new ApiException(res.mResultCode, res.mResultMessage, "GetAllData", "sync_data");
					}

					response = GetAllDataRequest.processResults(res.mResultBody); 
					count = response.getDataCount(); 

					// A ServerSyncStopException thrown by the DAO is not caught here and
					// propagates to the caller.
					syncable.sync(response.getPayloadList());
				} catch (ApiException e) {
					// Code 104 is handled like OutOfMemoryError. Doubling page keeps items done
					// unchanged: page 3 at 100 (300 items) becomes page 6 at 50, and the retry
					// requests page 7, items 301 to 350. The retry stays in the inner loop,
					// skipping the account check.
					if (e.getErrorCode() == 104) {
						// 메모리 부족 시 페이지 크기를 줄여 재시도
						perpage /= 2;
						page *= 2;
						if (perpage < MIN_COUNT_PER_PAGE) {
							throw e;
						}
					} else {
						throw e;
					}
					continue;
				} catch (OutOfMemoryError e) {
					// 메모리 부족 시 페이지 크기를 줄여 재시도
					perpage /= 2;
					page *= 2;
					if (perpage < MIN_COUNT_PER_PAGE) {
						throw e;
					}
					continue;
				}

				// state가 있을 때만 진행 정보(totalCount 등)가 있음
				if (state != null) {
					// Progress in tenths by integer division: total 1000 with current 190 gives 1;
					// adding 20 gives 2, which triggers a contact-list reload.
					long prevPercent = state.getCurCount() * 10 / state.getTotalCount();
					state.addCurCount(count);
					long afterPercent = state.getCurCount() * 10 / state.getTotalCount();

					// 10%마다 업데이트
					if (prevPercent != afterPercent) {
						ContactCache.getInstance().reloadContactList();
					}
				}

				// Saved after every stored page so an interrupted run resumes after it; with no
				// state the done count is saved as 0.
				AccountPreferences.getInstance().setLastGetAllDataPageAndCountPerPageFor(req);
				AccountPreferences.getInstance().setLastGetAllDataDoneCount((state == null ? 0L : state.getCurCount()));

				// Polled after saving, so the page just stored is not fetched again on resume.
				if (fullSyncStopRequested) {
					throw new ServerSyncStopException();
				}

				page++;

				// Total 250 at 100 per page: after the third page page becomes 3 and 300 is at
				// least 250, so the type is done. Otherwise break returns to the outer loop for
				// the next page.
				if (response.getTotalCount() <= (page * perpage)) {
					// 다음 페이지가 없으면 다음 유형데이터로 이동
					return;
				} else {
					break;
				}
			}
		}
		throw new SyncTargetAccountInvalidException();
	}

	// 업데이트 패치 데이터 요청
	public static void pullPatch(long serverLastChangeLogId) {

		// For a T contact account, OEM deletions are counted first and the patch is skipped when
		// many OEM contacts were deleted.
		if(TAccountHelper.isCurrentAccountTContact()) {
			AppLaunchStateManager.getInstance().calculateOemDelCount();

			// 대량 OEM 연락처 삭제 여부 확인
			if(AppLaunchStateManager.getInstance().isManyOEMContactsDeleted()) {
				return;
			}
		}

		// Patches apply only on top of a completed full download and not while contacts still need
		// restoring.
		if (!AccountPreferences.getInstance().isGetAllDataCompleted() || AccountPreferences.getInstance().isRestoreContactsNecessary()) {
			return;
		}

		// Becomes true once failure state 4 is sent, so the finally sends 3 only when no failure
		// was reported.
		boolean sent = false;

		// 전화번호부 업데이트 패치 요청 API를 변경로그 구간별로 요청하고, 패치 데이터를 처리한다.
		SyncStateHelper.notifySyncState(1);
		try {
			try {
				syncRunning = true;
				syncStopRequested = false;
				long localLastChangeLogId = AccountPreferences.getInstance().getLastChangeLogId();

				// 변경사항이 있는 경우만 실행
				if (localLastChangeLogId < serverLastChangeLogId && AccountPreferences.getInstance().isGetAllDataCompleted()) {
					SyncStateHelper.notifySyncState(30);
				}

				// Change logs are requested in windows of at most 5 ids: local 10 and server 23
				// request 10 to 15, 15 to 20, then 20 to 23.
				long pageSize = 5;

				// The completed flag is re-read each window, so if it becomes false the loop ends.
				while ((localLastChangeLogId < serverLastChangeLogId) && AccountPreferences.getInstance().isGetAllDataCompleted()) {

					long adjustedRemoteChangeLogId;
					if (localLastChangeLogId + pageSize > serverLastChangeLogId) {
						adjustedRemoteChangeLogId = serverLastChangeLogId;
					} else {
						adjustedRemoteChangeLogId = localLastChangeLogId + pageSize;
					}

					SyncChangeData changeData;
					while (true) {
						try {
							GetChangedDataRequest r = new GetChangedDataRequest(localLastChangeLogId, adjustedRemoteChangeLogId);
							ApiResponse res = r.sync();

							if (res.mResultCode != 0) {
								// 15004 marks that a full download is needed and broadcasts that,
								// then still throws like any other failure.
								if (res.mResultCode == 15004) {
									// error --> do getAllData()
									AccountPreferences.getInstance().setNeedToGetAllData(true);
									Intent intent = new Intent("com.skt.prod.phonebook.NEED_TO_GET_ALL_DATA");
									BroadcastManager.getInstance(TpdApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
								}

								throw new ApiException(res.mResultCode, res.mResultMessage, "GetChangedData", "sync_data");
							}

							changeData = GetChangedDataRequest.processResults(res.mResultBody);
							List<SyncPayload> listByType = new ArrayList<>();

							PayloadType type = null;
							try {
								// Consecutive payloads of one type are batched into a single DAO
								// sync call, flushed when the type changes: MY_PROFILE,
								// MY_PROFILE, CONTACT, MY_PROFILE gives three calls with 2, 1 and
								// 1 items, in server order. Non-T accounts skip every type except
								// MY_PROFILE and PROFILE.
								for (SyncPayload payload : changeData.getChangedLogList()) {
									// T 연락처 계정이 아니면 나의프로파일, 프로파일 정보만 처리한다.
									if(!TAccountHelper.isCurrentAccountTContact()) {
										if (payload.getPayloadType() == PayloadType.MY_PROFILE
												|| payload.getPayloadType() == PayloadType.PROFILE) {
										} else {
											continue;
										}
									}

									if (type != null && type != payload.getPayloadType()) {
										type.getSyncDAO().sync(listByType);
										listByType.clear();
										listByType.add(payload);
									} else {
										listByType.add(payload);
									}
									type = payload.getPayloadType();
								}

								// 남은 데이터 처리
								if (listByType.size() > 0) {
									type.getSyncDAO().sync(listByType);
									listByType.clear();
								}
							} catch (ServerSyncStopException e) {
								sent = true;
								SyncStateHelper.notifySyncState(4);
								return;
							} catch (Exception e) {
								sent = true;
								SyncStateHelper.notifySyncState(4, e);
								throw e;
							}
							break;
						} catch (ApiException e) {
							// Code 104 or OutOfMemoryError halves the window toward the local id:
							// local 10 and end 15 retry with 12, then 11; at 11 the window is one
							// id wide and the error is rethrown.
							if (e.getErrorCode() == 104) {
								if (adjustedRemoteChangeLogId > localLastChangeLogId + 1)  {
									// retry
									adjustedRemoteChangeLogId = (adjustedRemoteChangeLogId - localLastChangeLogId) / 2 + localLastChangeLogId;
								} else {
									throw e;
								}
							} else {
								throw e;
							}
						} catch (OutOfMemoryError e) {
							if (adjustedRemoteChangeLogId > localLastChangeLogId + 1)  {
								// retry
								adjustedRemoteChangeLogId = (adjustedRemoteChangeLogId - localLastChangeLogId) / 2 + localLastChangeLogId;
							} else {
								throw e;
							}
						}
					}

					// A server last id below the local one ends the patch without storing
					// anything.
					if (changeData.getLastChangeLogId() < localLastChangeLogId) {
						return;
					}

					// Stored after every window so a later call resumes from it.
					AccountPreferences.getInstance().setLastChangeLogId(changeData.getLastChangeLogId());

					// Stop requests are checked only after the window's data and id are stored.
					if (ServerSyncManager2.getInstance().isServerSyncStopRequested()) {
						return;
					} else if (ServerSyncManager2.getInstance().isServerSyncStopAfterProcessingResultRequested()) {
						return;
					} else if (syncStopRequested) {
						return;
					}

					// The next window starts at the requested end id, not at the server-reported
					// last id stored above.
					localLastChangeLogId = adjustedRemoteChangeLogId;
				}
			} catch (ApiException e) {
				sent = true;
				// Together with the inner handlers, this marks the failure so the finally does not
				// also send 3.
				SyncStateHelper.notifySyncState(4);
				throw e;
			}
		} finally {
			syncRunning = false;
			if(!sent) {
				SyncStateHelper.notifySyncState(3);
			}
		}
	}

	public static void pullImageProfilePatch() {

		// Only a T contact account pulls image profiles.
		if(!TAccountHelper.isCurrentAccountTContact()) {
			return;
		}

		SyncStateHelper.notifySyncState(1);
		SyncStateHelper.notifySyncState(40);

		try {
			boolean hasMoreItem;

			// Rounds repeat while the server reports more items; each round stores
			// lastImageProfileId after syncing its list.
			do {
				GetAutoProfileChangedDataRequest request = new GetAutoProfileChangedDataRequest();
				ApiResponse apiResponse = request.sync();

				if (apiResponse.mResultCode == 0) {
					AutoProfileChangedData data = GetAutoProfileChangedDataRequest.processResults(apiResponse.mResultBody);

					hasMoreItem = data.hasMoreItem;

					ImageProfileSync.sync(data.imageProfileList);
					AccountPreferences.getInstance().setLastImageProfileId(data.lastImageProfileId);
				} else {
					// On failure 4 is sent and the exception thrown; the finally still sends 3
					// afterwards.
					SyncStateHelper.notifySyncState(4);
					throw new ApiException(apiResponse.mResultCode, apiResponse.mResultMessage, "GetAutoProfileChangedData", "sync_data");
				}


			} while (hasMoreItem);

			// Sent only when every round finished.
			SyncStateHelper.notifySyncState(41);

		} finally {
			SyncStateHelper.notifySyncState(3);
		}
	}

	// 주소 정보 패치 요청
	public static void pullAddressPatch() {
		// Runs once per account setup: skipped after a successful migration or for a non-T
		// account.
		if(AccountPreferences.getInstance().getAddressMigrationDone() || !TAccountHelper.isCurrentAccountTContact()) {
			return;
		}

		SyncStateHelper.notifySyncState(90001);

		boolean sent = false;

		try {
			syncRunning = true;
			syncStopRequested = false;
			SyncStateHelper.notifySyncState(30);

			// 주소정보 핸드폰으로 패치
			List<Long> requestContactAttrTypes = new ArrayList<>();
			// Only the ADDRESS attribute type is requested.
			requestContactAttrTypes.add((long) ContactAttrType.ADDRESS.getValue());

			GetContactAttrDataByTypeRequest r = new GetContactAttrDataByTypeRequest(requestContactAttrTypes);
			ApiResponse res = r.sync();

			if (res.mResultCode != 0) {
				throw new ApiException(res.mResultCode, res.mResultMessage, "GetContactAttrDataByType", "sync_data");
			}

			SyncChangeData changeData = GetContactAttrDataByTypeRequest.processResults(res.mResultBody);
			List<SyncPayload> listByType = new ArrayList<>();

			PayloadType type = null;

			try {
				// Same batching as in pullPatch: each run of one payload type goes to its DAO in
				// one call.
				for (SyncPayload payload : changeData.getChangedLogList()) {
					if (type != null && type != payload.getPayloadType()) {
						type.getSyncDAO().sync(listByType);
						listByType.clear();
						listByType.add(payload);
					} else {
						listByType.add(payload);
					}
					type = payload.getPayloadType();
				}

				// 남은 데이터 처리
				if (listByType.size() > 0) {
					type.getSyncDAO().sync(listByType);
					listByType.clear();
				}
			} catch (ServerSyncStopException e) {
				sent = true;
				SyncStateHelper.notifySyncState(4);
				return;
			} catch (Exception e) {
				sent = true;
				SyncStateHelper.notifySyncState(4, e);
				throw e;
			}

			// 연락처 정보 재정비
			if(FullSyncTask.migrateAddressField(TAccountHelper.getTAccount(), null)) {
				AccountPreferences.getInstance().setAddressMigrationDone(true);
			}

		} finally {
			syncRunning = false;
			if(!sent) {
				SyncStateHelper.notifySyncState(3);
			}
		}
	}

	public static void pullProfileAddressPatch() throws ServerSyncStopException, SyncTargetAccountInvalidException {
		if (AccountPreferences.getInstance().getProfileAddressMigrationDone()) {
			return;
		} 

		SyncStateHelper.notifySyncState(90001);
		try {
			syncRunning = true;
			syncStopRequested = false;
			SyncStateHelper.notifySyncState(30);

			// myprofile
			try {
				// MY_PROFILE and PROFILE are each downloaded in their own block with fresh max
				// ids, from page 0 at 100 per page and with no progress state; getAllDataPaged
				// still records page progress for the type in AccountPreferences.
				fullSyncRunning = true;
				fullSyncStopRequested = false;
				{
					SyncMaxIdInfo maxIdInfo = getCurrentMaxIds();

					SyncRequest s = new SyncRequest();
					try {
						if (maxIdInfo.needGetAllDataForMyProfile()) {
							s.setPayloadTypeId(PayloadType.MY_PROFILE.getId());
							s.setMaxId(maxIdInfo.getMyProfileMaxId());

							getAllDataPaged(s, null,
									PayloadType.MY_PROFILE.getSyncDAO(), 0, 100);

							AccountPreferences.getInstance().setMyProfileDownloaded();
						} 
					} catch (Exception e) {
						throw e;
					} 
				}
			} finally {
				fullSyncRunning = false;
			}

			// Profile
			try {
				fullSyncRunning = true;
				fullSyncStopRequested = false;

				{
					SyncMaxIdInfo maxIdInfo = getCurrentMaxIds();

					SyncRequest s = new SyncRequest();
					try {				
						if (maxIdInfo.needGetAllDataForProfile()) {
							s.setPayloadTypeId(PayloadType.PROFILE.getId());
							s.setMaxId(maxIdInfo.getProfileMaxId());

							getAllDataPaged(s, null,
									PayloadType.PROFILE.getSyncDAO(), 0, 100);
						}
					} catch (Exception e) {
						throw e;
					}
				}
			} finally {
				fullSyncRunning = false;
			}

			// Set only when both blocks completed without throwing.
			AccountPreferences.getInstance().setProfileAddressMigrationDone(true);

		} finally {
			syncRunning = false;
			// Unlike pullAddressPatch, 3 is sent on every exit, including failures.
			SyncStateHelper.notifySyncState(3);
		}
	}

	// 그룹 정보를 전체 데이터로 받는다.
	public static void pullGroup() throws ServerSyncStopException, SyncTargetAccountInvalidException {
		// Groups are fetched from page 0 with no progress state; unlike getAllData, no
		// account-type check is made here.
		try {
			fullSyncRunning = true;
			fullSyncStopRequested = false;

			SyncMaxIdInfo maxIdInfo = getCurrentMaxIds();

			SyncRequest s = new SyncRequest();
			try {				
				if (maxIdInfo.needGetAllDataForGroup()) {
					s.setPayloadTypeId(PayloadType.GROUP.getId());
					s.setMaxId(maxIdInfo.getGroupMaxId());

					getAllDataPaged(s, null,
							PayloadType.GROUP.getSyncDAO(), 0, 100);
				}
			} catch (Exception e) {
				throw e;
			}
		} finally {
			fullSyncRunning = false;
		}
	}

	public static NotificationSyncInfo getCurrentNotificationMaxIds() {
		GetCurrentNotificationMaxIdsRequest r = new GetCurrentNotificationMaxIdsRequest();
		ApiResponse res = r.sync();

		if (res.mResultCode != 0) {
			throw new ApiException(res.mResultCode, res.mResultMessage, "GetCurrentNotificationMaxIds", "sync_data");
		}

		return GetCurrentNotificationMaxIdsRequest.processResults(res.mResultBody);
	}

	// 전체데이터 불러오기
	// 알림 정보 스냅샷 요청
	public static void pullNotificationSnapshot() {
		NotificationSyncInfo notificationSyncInfo = getCurrentNotificationMaxIds();

		SyncRequest s = new SyncRequest();
		// When no pull is needed the download is skipped, but the change-log id and completion
		// flag below are still stored.
		if (notificationSyncInfo.needPullNotification()) {
			s.setPayloadTypeId(PayloadType.NOTIFICATION.getId());
			s.setMaxId(notificationSyncInfo.getNotificationMaxId());

			int page = 0;
			SyncResponse response;

			// Pages at a fixed 100 per page with no resume or shrink-and-retry; total 250 requests
			// pages 1 to 3, and total 0 still makes one request.
			do {
				s.setPage(page + 1);
				s.setCountPerPage(MAX_COUNT_PER_PAGE);

				GetAllNotificationDataRequest r = new GetAllNotificationDataRequest(s);
				ApiResponse res = r.sync();

				if (res.mResultCode != 0) {
					throw new ApiException(res.mResultCode, res.mResultMessage, "GetAllNotificationData", "sync_data");
				}

				response = GetAllNotificationDataRequest.processResults(res.mResultBody); 
				try {
					PayloadType.NOTIFICATION.getSyncDAO().sync(response.getPayloadList());
				} catch (ServerSyncStopException e) {
					// A stop returns before the change-log id and completion flag are stored, so
					// the snapshot repeats later.
					return;
				} catch (Exception e) {
					throw e;
				}

				page++;
			} while (response.getTotalCount() > (page * MAX_COUNT_PER_PAGE));
		}

		AccountPreferences.getInstance().setLastNotificationChangeLogId(notificationSyncInfo.getNotificationChangeLogId());
		AccountPreferences.getInstance().setGetAllNotificationDataCompleted();

		NotificationHelper.getInstance().refreshNotificationAlarm(true);
	}

	// 알림 정보 패치 요청
	public static void pullNotificationPatch() {

		// Kept to refresh the alarm only when the stored change-log id actually moves.
		long lastNotificationChangeLogId = AccountPreferences.getInstance().getLastNotificationChangeLogId();
		GetNotificationChangedDataRequest r = new GetNotificationChangedDataRequest();
		ApiResponse res = r.sync();

		if (res.mResultCode == 0) {
			SyncChangeData changeData = GetNotificationChangedDataRequest.processResults(res.mResultBody);

			try {
				PayloadType.NOTIFICATION.getSyncDAO().sync(changeData.getChangedLogList());
			} catch (ServerSyncStopException e) {
				return;
			} catch (Exception e) {
				throw e;
			}

			AccountPreferences.getInstance().setLastNotificationChangeLogId(changeData.getLastChangeLogId());

			if (lastNotificationChangeLogId != AccountPreferences.getInstance().getLastNotificationChangeLogId()) {
				NotificationHelper.getInstance().refreshNotificationAlarm(false);
			}
		} else {
			// 15004 resets the snapshot state so the next sync pulls a full snapshot, starts
			// ServerSyncManager.sync(), and still throws.
			if (res.mResultCode == 15004) {
				// error --> do Notification Snapshot Api
				AccountPreferences.getInstance().setGetAllNotificationDataCompleted(false);
				AccountPreferences.getInstance().setLastNotificationChangeLogId(0);
				ServerSyncManager.getInstance().sync();
			}

			throw new ApiException(res.mResultCode, res.mResultMessage, "GetNotificationChangedData", "sync_data");
		}
	}
}
