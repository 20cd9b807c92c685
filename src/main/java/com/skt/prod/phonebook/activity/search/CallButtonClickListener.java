/*
 * Forwards a tap on a row's call button to the adapter's listener, passing the search result item
 * for that row.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class CallButtonClickListener implements View.OnClickListener {
	final SearchLogAdapter adapter;

	CallButtonClickListener(final SearchLogAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		final Object tag = v.getTag();
		// The adapter tags this button with its row position only while it is visible, so a null
		// tag means there is no row to act on.
		if (tag != null) {
			final Integer position = (Integer) tag;
			final SearchResultItem item = this.adapter.getItem(position);
			if (this.adapter.getListener() != null) {
				this.adapter.getListener().onCallButtonClick(item);
			}
		}
	}
}
