/*
 * Handles a tap on a search-log row in one of two ways. Outside edit mode it passes the tapped
 * item and its position to the fragment's edit listener. In edit mode it toggles the row's check,
 * updates the delete count and switches the select-all button.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchLogItemClickListener implements AdapterView.OnItemClickListener {
	final SearchLogFragment fragment;

	SearchLogItemClickListener(final SearchLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> paramAdapterView, final View paramView, final int paramInt, final long paramLong) {
		if (!this.fragment.editMode) {
			final SearchResultItem item = this.fragment.searchLogItems.get(paramInt);
			if (this.fragment.editListener != null) {
				this.fragment.editListener.onItemClick(this.fragment, item, paramInt);
			}
		} else {
			final boolean isChecked = this.fragment.logAdapter.isCheckedItem(paramInt);
			this.fragment.logAdapter.setItemChecked(paramInt, !isChecked);
			final int checkedCount = this.fragment.logAdapter.getCheckedItemCount();
			this.fragment.updateDeleteCount(checkedCount);
			// With every row checked the button switches to deselect (false); otherwise it offers
			// select-all. For example, 3 of 3 checked gives false.
			if (checkedCount == this.fragment.searchLogItems.size()) {
				this.fragment.setDeleteButtonSelectAll(false);
			} else {
				this.fragment.setDeleteButtonSelectAll(true);
			}
		}
	}
}
