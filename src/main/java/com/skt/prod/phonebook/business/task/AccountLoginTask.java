/*
 * Background login step shared by account login tasks. It stops both server sync managers, asks
 * the subclass for a login response and, on result 0, switches to the T account if needed and
 * resets local data through processDoInBackground. Results stay in public fields for the caller to
 * read once the task ends. The stop-after-result flags are set back to false in finally, so they
 * are released even when the login call throws.
 */
package com.skt.prod.phonebook.business.task;

import com.skt.prod.comm.lib.net.request.ApiResponse;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.AccountPreferences;
import com.skt.prod.phonebook.sync.server.ServerSyncManager;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

public abstract class AccountLoginTask extends RepositoryTask {
	/**
	 * True when the login found another account current and switched to the T account, which also
	 * asks for the repository change popup.
	 */
	public boolean mIsNeedChangeRepository = false;
	public ApiResponse mResponse;
	/**
	 * Starts at 1, so a task that never reaches a successful login reports failure; 0 means
	 * success.
	 */
	public int mResultCode = 1;

	protected Void doInBackground(Void... params) {
		return loginAndProcess();
	}

	/**
	 * Subclasses perform the actual login request; the returned response's mResultCode decides
	 * whether the reset runs.
	 */
	protected abstract ApiResponse getLoginToTheNamedResult();

	private Void loginAndProcess() {
		ServerSyncManager2.getInstance().stopAllSyncAfterProcessingResult();
		ServerSyncManager.getInstance().stopAllSyncAfterProcessingResult();
		try {
			ApiResponse apiResponse = getLoginToTheNamedResult();
			this.mResultCode = apiResponse.mResultCode;
			this.mResponse = apiResponse;
			if (this.mResultCode == 0) {
				try {
					this.mIsNeedChangeRepository = !TAccountHelper.isCurrentAccountTContact();
					if (this.mIsNeedChangeRepository) {
						TAccountHelper.setCurrentAccount(TAccountHelper.getTAccount());
						AccountPreferences.getInstance().setRepositoryChangePopupNecessary(true);
					}
					// Passes true only when no switch was needed, which makes
					// processDoInBackground keep the group tables and skip the folder wipe.
					processDoInBackground(!this.mIsNeedChangeRepository);
					return null;
				} catch (Exception e) {
					// A failure while switching or resetting turns a successful login into result
					// 1; mResponse still holds the server response.
					this.mResultCode = 1;
					return null;
				}
			}
			return null;
		} finally {
			ServerSyncManager2.getInstance().setStopServerSyncAfterProcessingResult(false);
			ServerSyncManager.getInstance().setStopServerSyncAfterProcessingResult(false);
		}
	}
}
