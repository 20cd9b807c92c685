package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	ActionClickListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		// Looks up places for the typed location text.
		this.fragment.startLocationAutoComplete();
	}
}
