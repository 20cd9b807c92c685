/*
 * Passes a tap on the delete row under the last log entry to the adapter's listener, if one is
 * set.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class DeleteButtonClickListener implements View.OnClickListener {
	final SearchLogAdapter adapter;

	DeleteButtonClickListener(final SearchLogAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		if (this.adapter.getListener() != null) {
			this.adapter.getListener().onDeleteButtonClick();
		}
	}
}
