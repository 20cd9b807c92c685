/*
 * Merges the selected similar contacts in the background while a dialog shows a progress bar and a
 * count text. The manager reports counts through doProgress, which publishes them to
 * onProgressUpdate. onPostExecute reloads the groups, refreshes the list, syncs, and clears
 * activity.loadTask so that merge clicks and broadcast reloads work again.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.text.Html;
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
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;
import com.skt.prod.phonebook.database.RefreshScheduler;
import com.skt.prod.phonebook.database.model.CleanContactsModel;
import com.skt.prod.phonebook.sync.server.ServerSyncManager2;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

final class SimilarMergeTask extends SafeAsyncTask implements ProgressListener {

	final ArrangeSimilerActivity activity;
	TextView progressText = null;
	ProgressBar progressBar = null;
	/**
	 * Owned by the task after construction; emptied and dropped in onPostExecute.
	 */
	ArrayList<CleanContactsModel> contactsToMerge;

	public SimilarMergeTask(final ArrangeSimilerActivity activity, ArrayList<CleanContactsModel> contactsToMerge) {
		super();
		this.activity = activity;
		this.contactsToMerge = contactsToMerge;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		NotificationReceiveActivity.setIgnoreNotificationAction(true);
		final Pair<TextView, ProgressBar> progress = activity.showProgressbarDialog();
		// Without a dialog these fields stay null, and later progress updates are ignored.
		if (progress != null) {
			progressText = progress.first;
			progressBar = progress.second;
			// Seeds the bar with 0 of the total, for example 0 of 4 for four contacts.
			publishProgress(new Integer[]{0, contactsToMerge.size()});
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		NotificationReceiveActivity.setIgnoreNotificationAction(false);
	}

	@Override
	protected Boolean doInBackground(final Object... params) {
		return mergeDuplicates();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// Expects {done, total}; for example, {3, 10} sets max 10, progress 3 and the text for 3
		// of 10. A total of 0, or fewer than two values, changes nothing.
		final Integer[] progress = (Integer[]) values;
		if (progress != null && progress.length > 0) {

			final TextView text = progressText;
			final ProgressBar bar = progressBar;

			if (text != null && bar != null && progress.length >= 2) {

				final int max = progress[1];
				final int progressInt = progress[0];

				if (max != 0) {
					bar.setMax(max);
					bar.setProgress(progressInt);
					text.setText(Html.fromHtml(activity.getString(R.string.arrange_info_progress, progressInt, max)));
				}
			}
		}
	}


	@Override
	protected void onPostExecute(Object o) {
		Boolean result = (Boolean) o;
		super.onPostExecute(result);
		NotificationReceiveActivity.setIgnoreNotificationAction(false);
		activity.loadSimilarGroups();
		final ArrayList<CleanContactGroup> similarGroups = activity.similarGroups;
		// Finishing the screen still lets the refresh and cleanup below run.
		if (PhoneBookUtils.isEmptyList(similarGroups)) {
			activity.finish();
		}
		activity.headerCheckBox.setChecked(false);
		SimilarListAdapter similarAdapter = activity.adapter;
		similarAdapter.notifyDataSetChanged();
		try {
			ServerSyncManager2.getInstance().sync();
			RefreshScheduler.getInstance().reloadContactList();
		} catch (Exception e) {}
		
		activity.hideProgressDialog();

		if (result != null && result.booleanValue()) {
			// message toast but it is work only successful case
			String msg = activity.getResources().getQuantityString(R.plurals.arrange_result_toast_merge, contactsToMerge.size(), contactsToMerge.size());
			MessageToast.showToastMessage(activity, msg, Toast.LENGTH_SHORT);
		}
		if (this.contactsToMerge != null) {
			this.contactsToMerge.clear();
			this.contactsToMerge = null;
		}
		// Clearing this last re-enables SimilarMergeListener and SimilarUpdateReceiver.
		activity.loadTask = null;
	}

	/**
	 * Merges the selected similar contacts, reporting progress to this task.
	 * 
	 * @return true, if successful
	 */
	private Boolean mergeDuplicates() {
		// Any exception from the manager turns the result false; otherwise the merge counts as
		// successful.
		boolean result = true;
		try {
			// Passing this as the listener routes the manager's progress into doProgress.
			CleanContactsManager.getInstance().doCleanDuplicateContacts(
				1, 
				this.contactsToMerge,
				this,
				1);
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public void doProgress(Integer... values) {
		this.publishProgress(values);
	}
}
