/*
 * Passes a long press on a log row to the fragment's edit listener outside edit mode. It always
 * returns true, which marks the long press as consumed so no normal click follows, even in edit
 * mode.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchLogItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SearchLogFragment fragment;

	SearchLogItemLongClickListener(final SearchLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> paramAdapterView, final View paramView, final int paramInt, final long paramLong) {
		if (!this.fragment.isEditMode()) {
			final SearchResultItem item = this.fragment.searchLogItems.get(paramInt);
			if (this.fragment.editListener != null) {
				this.fragment.editListener.onItemLongClick(this.fragment, item, paramInt);
			}
		}
		return true;
	}
}
