/*
 * Marks the point sort button as selected and the distance sort button as unselected, then asks
 * the fragment to sort by points.
 */
package com.skt.prod.phonebook.activity.search;

import android.view.View;

final class SortPointClickListener implements View.OnClickListener {
	final SearchResultFragment fragment;

	SortPointClickListener(final SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		this.fragment.sortPointButton.setSelected(true);
		this.fragment.sortDistanceButton.setSelected(false);
		this.fragment.onSortPointSelected();
	}
}
