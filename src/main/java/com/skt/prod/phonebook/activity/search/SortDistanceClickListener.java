/*
 * Marks the distance sort button as selected and the point sort button as unselected, then asks
 * the fragment to sort by distance.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class SortDistanceClickListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	SortDistanceClickListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		this.fragment.sortPointButton.setSelected(false);
		this.fragment.sortDistanceButton.setSelected(true);
		this.fragment.onSortDistanceSelected();
	}
}
