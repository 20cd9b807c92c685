package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	ToggleClickListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		// Hides the area when it is currently visible (0 is View.VISIBLE) and shows it otherwise,
		// including when the area is null.
		if (this.fragment.locationSearchArea != null && this.fragment.locationSearchArea.getVisibility() == View.VISIBLE) {
			this.fragment.toggleLocationSearchArea(true);
		} else {
			this.fragment.toggleLocationSearchArea(false);
		}
	}
}
