/*
 * Group-click listener for the similar list that returns true for every click, so the list's
 * default group toggle never runs.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.ExpandableListView;

final class SimilarGroupClickBlocker implements ExpandableListView.OnGroupClickListener {

	final ArrangeSimilerActivity activity;

	SimilarGroupClickBlocker(final ArrangeSimilerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// consume the click so groups cannot be collapsed
		return true;
	}

}
