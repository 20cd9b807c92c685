/*
 * Reads the header checkbox and then sets it to the opposite state. When it was checked, every
 * selection in every group is cleared. When it was unchecked, each group with no selected child
 * gets its first child selected, and groups that already have a selection keep it.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

final class SimilarSelectAllListener implements View.OnClickListener {

	final ArrangeSimilerActivity activity;

	SimilarSelectAllListener(final ArrangeSimilerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final boolean selectAll = activity.headerCheckBox.isChecked();
		SimilarListAdapter adapter = activity.adapter;
		if (selectAll) {
			for (final CleanContactGroup g : activity.similarGroups) {
				for (int i = 0; i < g.size(); i++) {
					g.getCleanContactData(i).setSimilarSelected(false);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			for (final CleanContactGroup g : activity.similarGroups) {
				boolean found = false;
				for (int i = 0, size = g.size(); i < size; i++) {
					if (g.getCleanContactData(i).isSimilarSelected()) {
						found = true;
						break;
					}
				}
				if (!found) {
					g.getCleanContactData(0).setSimilarSelected(true);
				}
			}
			adapter.notifyDataSetChanged();
		}
		activity.headerCheckBox.setChecked(!selectAll);
	}
}
