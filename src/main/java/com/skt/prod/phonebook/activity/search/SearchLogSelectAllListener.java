/*
 * Toggles the checks on every log row. The button's select-all state decides whether all rows are
 * checked or all are cleared, then the count is updated and the button flips to the other state;
 * nothing happens before the adapter exists.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class SearchLogSelectAllListener implements View.OnClickListener {
	final SearchLogFragment fragment;

	SearchLogSelectAllListener(final SearchLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		if (this.fragment.logAdapter != null) {
			final boolean isSelectAll = this.fragment.isDeleteButtonSelectAll();
			this.fragment.logAdapter.setItemCheckedAll(isSelectAll);
			this.fragment.updateDeleteCount(this.fragment.logAdapter.getCheckedItemCount());
			this.fragment.setDeleteButtonSelectAll(!isSelectAll);
		}
	}
}
