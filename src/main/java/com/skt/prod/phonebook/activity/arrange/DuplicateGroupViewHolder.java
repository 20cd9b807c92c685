/*
 * Caches the views of one duplicate-list group header row, so the adapter looks each view up once
 * per inflated row and can then set the icon, title, count and top margin directly.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/**
 * Group header row of the duplicate list. Besides icon, title and count it holds the top margin
 * that only the first group shows.
 */
final class DuplicateGroupViewHolder {
	/**
	 * The owning adapter, fixed at creation.
	 */
	final DuplicateListAdapter adapter;
	public View topMargin;
	public View icon;
	public TextView title;
	public TextView count;

	DuplicateGroupViewHolder(DuplicateListAdapter adapter, View v) {
		this.adapter = adapter;
		// findViewById returns null for an id that the inflated layout lacks, so each field is
		// null if the row has no such view.
		topMargin = v.findViewById(R.id.top_margin);
		icon = v.findViewById(R.id.group_icon);
		title = (TextView) v.findViewById(R.id.group_name);
		count = (TextView) v.findViewById(R.id.group_count);
	}
}
