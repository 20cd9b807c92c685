/*
 * Loads the saved search logs off the main thread and turns them into result items. On the main
 * thread it replaces the fragment's item list, updates the empty view, delete area and delete
 * count, and redraws the list. It then tells the fragment that loading finished, whether or not
 * the adapter existed.
 */
package com.skt.prod.phonebook.activity.search;

import com.skt.prod.comm.lib.common.SafeAsyncTask;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.util.ArrayList;

final class SearchLogLoadTask extends SafeAsyncTask {
	final SearchLogFragment fragment;

	SearchLogLoadTask(final SearchLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return SearchLogFragment.toSearchResultItems(SearchLogDao.getSearchLogs());
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final ArrayList<SearchResultItem> searchResultItems = (ArrayList<SearchResultItem>) result;
		// Locks on the fragment while the list contents are swapped.
		synchronized (this.fragment) {
			// Without an adapter the list is left as it is, but notifyLoadComplete below still
			// runs.
			if (this.fragment.logAdapter != null) {
				this.fragment.searchLogItems.clear();
				if (!PhoneBookUtils.isEmptyList(searchResultItems)) {
					this.fragment.searchLogItems.addAll(searchResultItems);
				}
				if (!PhoneBookUtils.isEmptyList(this.fragment.searchLogItems)) {
					this.fragment.setEmptyVisible(false);
					// The delete area stays shown in edit mode only while rows exist; an empty list hides it.
					this.fragment.setDeleteAreaVisible(this.fragment.isEditMode());
				} else {
					this.fragment.setEmptyVisible(true);
					this.fragment.setDeleteAreaVisible(false);
				}
				// The count comes from the existing checks, which are kept by position and are not
				// cleared here.
				this.fragment.updateDeleteCount(this.fragment.logAdapter.getCheckedItemCount());
				this.fragment.logAdapter.notifyDataSetChanged();
			}
		}
		SearchLogFragment.notifyLoadComplete(this.fragment);
	}
}
