/*
 * Makes each similar group act as a single-choice list. A tap selects that child and deselects its
 * siblings, and tapping the already selected child leaves none selected. Example: with child 1
 * selected, tapping child 1 clears the group, and tapping child 2 selects only child 2.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.phonebook.business.cleancontacts.model.CleanContact;
import com.skt.prod.phonebook.business.cleancontacts.model.CleanContactGroup;

final class SimilarChildClickListener implements View.OnClickListener {

	final int groupIndex, childIndex;
	final CleanContact contact;
	final SimilarListAdapter adapter;

	SimilarChildClickListener(final SimilarListAdapter adapter, final int groupIndex, final int childIndex,
		final CleanContact contact) {
		this.adapter = adapter;
		this.groupIndex = groupIndex;
		this.childIndex = childIndex;
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		CleanContactGroup contacts = adapter.getGroup(groupIndex);

		// Read before the loop clears every flag, including this contact's own.
		final boolean select = !contact.isSimilarSelected();

		for (int i = 0, size = contacts.size(); i < size; i++) {
			contacts.getCleanContactData(i).setSimilarSelected(false);
		}
		contacts.getCleanContactData(childIndex).setSimilarSelected(select);
		adapter.activity.adapter.notifyDataSetChanged();
	}
}
