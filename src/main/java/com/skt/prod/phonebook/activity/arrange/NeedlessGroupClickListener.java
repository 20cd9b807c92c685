/*
 * Returning true marks every group click as handled, so tapping a group header never expands or
 * collapses it.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.ExpandableListView;

final class NeedlessGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessGroupClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
