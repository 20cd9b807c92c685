/*
 * Deletes the checked search-log entries off the main thread and then resets the log screen.
 * onPreExecute shows a progress dialog, doInBackground removes the checked ids through
 * SearchLogDao and reloads the remaining logs as result items, and onPostExecute clears every
 * check, refills the fragment's item list, leaves edit mode and shows a plural toast. The fragment
 * is reached through the confirm listener and its click listener.
 */
package com.skt.prod.phonebook.activity.search;

import android.widget.Toast;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.database.profile.SearchLogDao;

import java.util.ArrayList;

final class DeleteSearchLogsTask extends SafeAsyncTask {
	private int deletedCount;
	final SearchLogDeleteConfirmListener confirmListener;

	DeleteSearchLogsTask(final SearchLogDeleteConfirmListener confirmListener) {
		this.deletedCount = 0;
		this.confirmListener = confirmListener;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final ArrayList<Long> checkedLogIds = this.confirmListener.clickListener.fragment.getCheckedLogUids();
		// Taken from the id list before deleting, so the toast reports how many were asked for; 3
		// checked ids give 3.
		this.deletedCount = checkedLogIds.size();
		SearchLogDao.deleteSearchLogsByIds(checkedLogIds);
		return SearchLogFragment.toSearchResultItems(SearchLogDao.getSearchLogs());
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ArrayList<SearchResultItem> searchResultItems = (ArrayList<SearchResultItem>) result;
		this.confirmListener.clickListener.fragment.hideProgressDialog();
		// Checks are kept by row position, so they are cleared before the rows are replaced;
		// otherwise old positions would mark the new rows.
		this.confirmListener.clickListener.fragment.logAdapter.setItemCheckedAll(false);
		this.confirmListener.clickListener.fragment.setDeleteButtonSelectAll(true);
		this.confirmListener.clickListener.fragment.updateDeleteCount(0);
		this.confirmListener.clickListener.fragment.searchLogItems.clear();
		// A null or empty result leaves the list empty.
		if (searchResultItems != null && searchResultItems.size() > 0) {
			this.confirmListener.clickListener.fragment.searchLogItems.addAll(searchResultItems);
		}
		this.confirmListener.clickListener.fragment.logAdapter.notifyDataSetChanged();
		this.confirmListener.clickListener.fragment.changeEditMode(false);
		// deletedCount both picks the plural form and fills the message's number.
		final String toastMessage = this.confirmListener.clickListener.fragment.getResources().getQuantityString(R.plurals.search_edit_contacts_deleted_toast_title, this.deletedCount, this.deletedCount);
		MessageToast.showToastMessage(this.confirmListener.clickListener.fragment.getActivity(), toastMessage, Toast.LENGTH_SHORT);
	}

	@Override
	protected final void onPreExecute() {
		this.confirmListener.clickListener.fragment.showProgressDialogDimHold(this.confirmListener.clickListener.fragment.getString(R.string.search_log_delete_processing));
	}
}
