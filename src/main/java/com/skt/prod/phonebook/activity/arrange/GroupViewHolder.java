/*
 * Caches the icon, title and count views of one group header row, so binding a reused row sets
 * them without searching the view tree again.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/**
 * Group header row of the needless and similar lists: an icon, a title and the member count,
 * looked up once per inflated arrange_duplicated_child_group row.
 */
final class GroupViewHolder {
	/**
	 * Typed as the framework base class, so any expandable list adapter can own it.
	 */
	final BaseExpandableListAdapter adapter;
	public View icon;
	public TextView title;
	public TextView count;

	GroupViewHolder(BaseExpandableListAdapter adapter, View v) {
		this.adapter = adapter;
		icon = v.findViewById(R.id.group_icon);
		title = (TextView) v.findViewById(R.id.group_name);
		count = (TextView) v.findViewById(R.id.group_count);
	}
}
