/*
 * Runs a hide, show or delete action on the selected needless contacts, then updates the
 * activity's selection, groups and buttons on the UI thread. The action arrives as the first
 * execute parameter, and cleanNeedless stores it for onPostExecute to read. Notification actions
 * stay suppressed from onPreExecute until the task finishes or is cancelled.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.main.NotificationReceiveActivity;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.AccountWithDataSet;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hides, shows or deletes the selected needless contacts in the background.
 */
final class NeedlessCleanTask extends SafeAsyncTask {

	final ArrangeNeedlessActivity activity;
	/**
	 * Contact ids grouped by account and handed to the manager; the task empties and drops this
	 * map when it is done, so callers must not reuse it.
	 */
	HashMap<AccountWithDataSet, ArrayList<Long>> accountContacts;
	/**
	 * Written on the background thread by cleanNeedless and read in onPostExecute; it stays null
	 * if the first parameter cannot be cast.
	 */
	ArrangeAction action;

	/**
	 * Instantiates a new data cleansing.
	 * 
	 * @param accountContacts
	 *          the account contacts
	 */
	public NeedlessCleanTask(ArrangeNeedlessActivity activity, HashMap<AccountWithDataSet, ArrayList<Long>> accountContacts) {
		super();
		this.activity = activity;
		this.accountContacts = accountContacts;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		NotificationReceiveActivity.setIgnoreNotificationAction(true);
		activity.showProgressDialogDimHold(activity.getResources().getString(R.string.arrange_progress_dialog));
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Restores the notification flag on cancellation, matching the reset in onPostExecute.
		NotificationReceiveActivity.setIgnoreNotificationAction(false);
	}

	@Override
	protected Boolean doInBackground(final Object... params) {
		return cleanNeedless(params);
	}

	@Override
	protected void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		super.onPostExecute(result);
		NotificationReceiveActivity.setIgnoreNotificationAction(false);
		// Selection flags, the toast and the sync follow only a successful run; a null or false
		// result skips straight to the shared cleanup below.
		if (result != null && result.booleanValue()) {
			activity.selectAllCheckBox.setChecked(false);
			String msg = "";
			switch (action) {
			case HIDE:
				for (CleanContact contact : activity.selectedContacts.values()) {
					contact.setHide(true);
				}
				// The count is read before selectedContacts is cleared below; for example, 3
				// selected contacts give the plural hide message for 3.
				msg = activity.getResources().getQuantityString(R.plurals.arrange_result_toast_hide, activity.selectedContacts.size(), activity.selectedContacts.size());
				break;
			case SHOW:
				for (CleanContact contact : activity.selectedContacts.values()) {
					contact.setHide(false);
				}
				msg = activity.getResources().getQuantityString(R.plurals.arrange_result_toast_show, activity.selectedContacts.size(), activity.selectedContacts.size());
				break;
			case DEL:
				msg = activity.getResources().getQuantityString(R.plurals.arrange_result_toast_delete, activity.selectedContacts.size(), activity.selectedContacts.size());
				break;
			default:
				break;
			}

			// clear selected contacts list
			activity.selectedContacts.clear();

			try {
				// Sync and reload failures are swallowed so the toast still shows.
				ServerSyncManager2.getInstance().sync();
				RefreshScheduler.getInstance().reloadContactList();
			} catch (Exception e) {}

			// message toast but it is work only successful case
			MessageToast.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
		}

		// Runs whether or not the delete succeeded and rebuilds the groups from the manager; if no
		// groups are left the screen finishes, though the steps below still run.
		if (action == ArrangeAction.DEL) {
			// reload cleanContacts and refresh a list
			if (activity.cleanGroups != null) {
				activity.cleanGroups.clear();
				activity.cleanGroups = null;
			}
			ArrangeNeedlessActivity.resetPendingProfiles(activity);
			activity.cleanGroups = CleanContactsManager.getInstance().getGroupCloneData(2);
			if (activity.cleanGroups == null || activity.cleanGroups.size() <= 0) {
				activity.finish();
			}
		}

		activity.refreshActionButtons();

		activity.hideProgressDialog();
		if (accountContacts != null) {
			accountContacts.clear();
			accountContacts = null;
		}


		// Runs last, after the dialog is hidden and the map is released.
		ArrangeNeedlessActivity.clearProcessTask(activity);
	}

	/**
	 * Runs the action given as the first parameter on the selected contacts.
	 * 
	 * @param params
	 *          the {@link ArrangeAction} to run
	 * @return true, if successful
	 */
	private Boolean cleanNeedless(Object... params) {
		// Starts false so any exception, including a bad action parameter, yields a failed result.
		boolean result = false;
		try {
			this.action = (ArrangeAction) params[0];
			// Connected profiles are deleted only for deletes where the profile option stayed checked.
			if (action == ArrangeAction.DEL && activity.showingConnectedDialog && ArrangeNeedlessActivity.hasPendingProfileIds(activity)) {
				ArrangeNeedlessActivity.deleteConnectedProfiles(activity.pendingProfileIds);
			}
			// The manager does the actual work, using the action's code and the per-account ids.
			CleanContactsManager.getInstance().doCleanNeedlessContacts(
				2, accountContacts, action.code);

			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
}
