package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	ActionClickListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		// Delegates to the fragment's static handler, passing the fragment explicitly.
		SearchResultFragment.onActionClick(this.fragment);
	}
}
