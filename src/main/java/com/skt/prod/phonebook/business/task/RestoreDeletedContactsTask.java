/*
 * Restores contacts by pulling them back from the server in batches and reports progress to a
 * RestoreDeletedContactsListener. Work happens only for a T contact account and only when
 * AppLaunchStateManager reports many OEM contacts deleted; otherwise the task returns true without
 * changes. OEM sync is blocked during the run and unblocked in onPostExecute whatever the result.
 * As a ProgressListener it receives per-item progress from GetContactsRequest through doProgress
 * and republishes it paired with the deleted count.
 */
package com.skt.prod.phonebook.business.task;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.api.ApiErrorHandler;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.business.AppLaunchStateManager;
import com.skt.prod.phonebook.business.NotificationHelper;
import com.skt.prod.phonebook.business.duplicate.DuplicateChecker;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.profile.RestoreContactIdMigration;
import com.skt.prod.phonebook.sync.server.ServerSync;
import com.skt.prod.phonebook.sync.server.api.contact.GetContactsRequest;
import com.skt.prod.phonebook.sync.server.group.GetContactsTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreDeletedContactsTask extends SafeAsyncTask<Void, Integer, Boolean> implements ProgressListener {
	private static String emptyString = "";
	private RestoreDeletedContactsListener listener;
	/**
	 * Total to restore, taken from the OEM delete count; it is the second value in every progress
	 * update and the count passed to onRestoreComplete.
	 */
	private int deletedCount = 0;

	protected Boolean doInBackground(Void... params) {
		return restoreDeletedContacts();
	}

	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// On success the OEM delete count is reset, contact and group lists reloaded and the
		// under-193 restore flag cleared if set.
		if (result.booleanValue()) {
            AppLaunchStateManager.getInstance().resetOEMDelCount();
			RefreshScheduler.getInstance().reloadContactAndGroupList();
            if (AccountPreferences.getInstance().isNeedToRestoreContactForUnder193()){
                AccountPreferences.getInstance().setNeedToRestoreContactForUnder193(false);
            }
		}
		// Unblocked on every outcome, including failure and the no-op path.
		OemSyncManager.getInstance().setOemSyncBlock(false);
        NotificationHelper.getInstance().clearRestoreContactsNotification();
		if (this.listener != null) {
			this.listener.onRestoreComplete(result, Integer.valueOf(this.deletedCount));
		}
	}

	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (this.listener != null) {
			this.listener.onRestoreProgress(values);
		}
	}

	public void setRestoreDeletedContactsTaskListener(RestoreDeletedContactsListener listener) {
		this.listener = listener;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (this.listener != null) {
			this.listener.onRestoreStart();
		}
	}

	private Boolean restoreDeletedContacts() {
		boolean result = true;
		int done = 0;
		if (TAccountHelper.isCurrentAccountTContact()) {
			// Blocks OEM sync and waits for a running one to finish before the deleted OEM
			// contacts are recounted.
			OemSyncManager.getInstance().setOemSyncBlock(true);
			OemSyncManager.getInstance().waitOemSyncComplete();
			AppLaunchStateManager.getInstance().calculateOemDelCount();
			if (AppLaunchStateManager.getInstance().isManyOEMContactsDeleted()) {
				// The flag stays true unless the loop ends without an API error or exception, so
				// an interrupted restore stays marked as needed.
				AccountPreferences.getInstance().setRestoreContactsNecessary(true);
				GetContactsRequest getContactsRequest = new GetContactsRequest();
				GetContactsTask getContactsTask = new GetContactsTask();
				try {
					// Restore contact ids are migrated to negative ids before any request is sent.
					RestoreContactIdMigration.changeRestoreContactIdsToMinusId();
					ApiResponse response;
					this.deletedCount = AppLaunchStateManager.getInstance().getOEMDelCount();
					// The first progress event is (0, deletedCount).
					publishProgress(new Integer[]{Integer.valueOf(done), Integer.valueOf(this.deletedCount)});
                    int progressCount = 0;
					ServerSync.pullGroup();
					// Continues while another batch is prepared, fewer than 2000 batches have run
					// (done * 50 < 100000), and fewer contacts than deletedCount have been synced.
					while (getContactsRequest.prepareSyncData() && done * 50 < 100000 && getContactsRequest.getSyncCount() < this.deletedCount) {
						done++;
						if (this.deletedCount > 0) {
							// Progress in tenths before this batch, e.g. 120 synced of 400 gives
							// 120 * 10 / 400 = 3; a zero total gives 0.
							progressCount = getContactsRequest.getSyncCount() * 10 / this.deletedCount;
						} else {
							progressCount = 0;
						}
						getContactsTask.setContactIdList(getContactsRequest.getContactIdList());
						response = getContactsRequest.sync();
						// A non-zero result reports the error through ApiErrorHandler and ends the
						// loop with result false; batches already stored remain.
						if (Integer.valueOf(response.mResultCode).intValue() != 0) {
							ApiErrorHandler.handleApiError(null, response.mResultCode, response.mResultMessage, getContactsRequest.getAPI(), getContactsRequest.getDomain());
							result = false;
							break;
						}
						// Passing this makes the request report per-item progress through
						// doProgress.
						getContactsRequest.processResultsForProgress(response.mResultBody, this);
						// A second request for the same id list; its failure is ignored and does
						// not stop the restore.
						try {
							response = getContactsTask.sync();
							if (response.mResultCode == 0) {
								JSONObject resultBody = response.mResultBody;
								getContactsTask.processResults(resultBody);
							}
						} catch (Exception e) {
						}
						// The contact list is reloaded only when the tenths value changed during
						// this batch, e.g. from 3 to 4 once 160 of 400 are synced.
						if (progressCount != (this.deletedCount > 0 ? getContactsRequest.getSyncCount() * 10 / this.deletedCount : 0)) {
							RefreshScheduler.getInstance().reloadContactList();
						}
					}
				} catch (RuntimeException e2) {
					return Boolean.valueOf(false);
				} catch (Exception e3) {
					return Boolean.valueOf(false);
				} finally {
					// The duplicate checker cache is cleared on every exit from the try, including
					// exceptions.
					DuplicateChecker.getInstance().clearCache();
				}
				if (result) {
					AccountPreferences.getInstance().setRestoreContactsNecessary(false);
				}
			}
		}
		return Boolean.valueOf(result);
	}

	/**
	 * Forwards only the caller's first value, paired with deletedCount, so listeners always get
	 * two values.
	 */
	public void doProgress(Integer... progressInfo) {
		publishProgress(new Integer[]{progressInfo[0], Integer.valueOf(this.deletedCount)});
	}
}
