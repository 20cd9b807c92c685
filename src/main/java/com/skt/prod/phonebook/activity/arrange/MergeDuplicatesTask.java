/*
 * Merges the chosen duplicate contacts on a background thread and shows progress in the activity's
 * progress dialog. onPreExecute turns on the ignoring of notification actions and takes the
 * dialog's text view and bar. doInBackground passes the list to CleanContactsManager with this
 * task as the progress listener. onPostExecute turns that ignoring off, reloads the groups,
 * preselects each group's first contact, starts a server sync and list reload, hides the dialog,
 * toasts the merge count on success and clears loadTask.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.common.ProgressListener;
import com.skt.prod.phonebook.activity.main.NotificationReceiveActivity;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;

import java.util.ArrayList;

final class MergeDuplicatesTask extends SafeAsyncTask implements
		ProgressListener {
	/**
	 * This list is cleared and set to null only after the success toast has read its size.
	 */
	private ArrayList<CleanContactsModel> duplicateContacts;
	final ArrangeDuplicateActivity activity;
	TextView infoText = null;
	ProgressBar progressBar = null;

	public MergeDuplicatesTask(ArrangeDuplicateActivity ac,
			ArrayList d) {
		this.activity = ac;
		this.duplicateContacts = d;
	}

	@Override
	protected Object doInBackground(Object[] arg0) {
		return mergeContacts();
	}

	@Override
	protected void onCancelled() {
		// Cancelling undoes the flag set in onPreExecute, so notification actions are not left
		// ignored.
		NotificationReceiveActivity.setIgnoreNotificationAction(false);
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// mergeContacts returns false only when doCleanDuplicateContacts throws.
		final Boolean res = (Boolean) result;
		NotificationReceiveActivity.setIgnoreNotificationAction(false);
		if (activity.cleanGroups != null) {
			activity.cleanGroups.clear();
			activity.cleanGroups = null;
		}
		activity.cleanGroups = CleanContactsManager.getInstance()
				.getGroupCloneData(0);

		if (activity.cleanGroups == null || activity.cleanGroups.size() <= 0) {
			activity.finish();
		}
		// 병합가능한 모든 데이터는 로딩시에 디폴트 값이 선택되있어야한다.
		for (final CleanContactGroup group : activity.cleanGroups) {
			// Index 0 becomes each group's preselected contact, which fits the single-choice rule
			// in DuplicateChildClickListener.
			final CleanContact mReluctant = group.getCleanContactData(0);
			mReluctant.setDuplicateSelected(true);
		}

		activity.adapter.notifyDataSetChanged();

		// Sync and reload errors are swallowed, so the dialog is still hidden and the result still
		// reported.
		try {
			ServerSyncManager2.getInstance().sync();
			RefreshScheduler.getInstance().reloadContactList();
		} catch (Exception ex) {
		}

		activity.hideProgressDialog();

		// Example: merging 4 contacts passes 4 both as the plural quantity and as the format
		// argument.
		if (res) {
			final String txt = activity.getResources().getQuantityString(
					R.plurals.arrange_result_toast_merge,
					duplicateContacts.size(), duplicateContacts.size());
			MessageToast.showToastMessage(activity, txt, Toast.LENGTH_SHORT);
		}

		if (duplicateContacts != null) {
			duplicateContacts.clear();
			duplicateContacts = null;
		}
		activity.loadTask = null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		NotificationReceiveActivity.setIgnoreNotificationAction(true);

		// The dialog returns its text view and bar as a Pair; if it returns null, later progress
		// updates are dropped.
		final Pair pair = activity.showProgressbarDialog();
		if (pair != null) {
			infoText = (TextView) pair.first;
			progressBar = (ProgressBar) pair.second;
		}
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		final Integer[] values = (Integer[]) progress;
		if (values != null && values.length > 0) {
			// Values are read as {current, total}, and a total of 0 is skipped so the bar never
			// gets a max of 0; for example, {3, 10} shows 3 of 10.
			if (infoText != null && progressBar != null && values.length >= 2) {
				final int count = values[1];
				final int current = values[0];
				if (count != 0) {
					progressBar.setMax(count);
					progressBar.setProgress(current);
					final Spanned spanned = Html.fromHtml(activity.getString(
							R.string.arrange_info_progress, current, count));
					infoText.setText(spanned);
				}
			}
		}
	}

	private Boolean mergeContacts() {
		boolean result = true;

		// The first update shows 0 out of the list size before the merge starts.
		publishProgress(new Integer[] { 0, duplicateContacts.size() });

		try {
			CleanContactsManager.getInstance().doCleanDuplicateContacts(
					0, duplicateContacts,
					this, 0);
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * This is the progress callback of the listener passed to doCleanDuplicateContacts;
	 * publishProgress hands the values to onProgressUpdate on the UI thread.
	 */
	public final void doProgress(Integer... progress) {
		publishProgress(progress);
	}
}
