/*
 * Opens a cancelable confirmation dialog before search logs are deleted. Choosing delete hands
 * this listener to SearchLogDeleteConfirmListener, which starts the deletion task; cancel closes
 * the dialog and does nothing else.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonDialogBuilder;

final class SearchLogDeleteClickListener implements View.OnClickListener {
	final SearchLogFragment fragment;

	SearchLogDeleteClickListener(final SearchLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		final CommonDialogBuilder dialog = new CommonDialogBuilder(this.fragment.getActivity());
		dialog.setDialogType(100);
		dialog.setCancelable(true);
		dialog.setTitle(this.fragment.getString(R.string.notice));
		dialog.setMessage(this.fragment.getString(R.string.search_log_delete_alert));
		dialog.setNegativeButton(this.fragment.getString(R.string.cancel), null);
		// The confirm listener later reaches the fragment through this object's fragment field.
		dialog.setPositiveButton(this.fragment.getString(R.string.delete), new SearchLogDeleteConfirmListener(this));
		dialog.create().show();
	}
}
