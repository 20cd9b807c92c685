/*
 * Makes each group's selection single-choice: a tap clears every child in the group, then sets the
 * tapped child to the opposite of its earlier state, so tapping an already selected child leaves
 * the group with none selected.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

final class DuplicateChildClickListener implements View.OnClickListener {
	final DuplicateListAdapter adapter;
	final int childPosition;
	final int groupPosition;
	final CleanContact contact;

	DuplicateChildClickListener(DuplicateListAdapter a, int cPos, int gPos,
			CleanContact c) {
		this.adapter = a;
		this.childPosition = cPos;
		this.groupPosition = gPos;
		this.contact = c;
	}

	public final void onClick(View v) {
		
		final CleanContactGroup group = adapter.activity.cleanGroups
				.get(groupPosition);
		// read the previous state before the group selection is cleared
		final boolean isChecked = contact.isDuplicateSelected();
		for (int i = 0; i < group.size(); i++) {
			final CleanContact child = group.getCleanContactData(i);
			child.setDuplicateSelected(false);
		}

		final CleanContact child = group.getCleanContactData(childPosition);
		// Example: child 1 of 3 was selected; the loop clears all three, and child 1 ends
		// unselected.
		child.setDuplicateSelected(isChecked ? false : true);

		adapter.activity.adapter.notifyDataSetChanged();
	}
}
