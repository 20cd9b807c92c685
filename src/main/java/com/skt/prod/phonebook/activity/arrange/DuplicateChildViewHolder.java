/*
 * Caches the child-row views of the duplicate list so DuplicateListAdapter looks them up once per
 * inflated row, then sets their selected state and visibility on each bind.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class DuplicateChildViewHolder {
	final DuplicateListAdapter adapter;
	/**
	 * topBoundary and topMargin are alternatives: the adapter shows the boundary only for a
	 * group's first child and the margin for the others.
	 */
	public View topBoundary;
	public View topMargin;
	public LinearLayout contentsContainer;
	public TextView displayName;
	public ImageView accountIcon;
	public TextView contactsInfo;
	public ImageButton cbDel;
	public CheckedTextView ctvRepresent;
	/**
	 * bottomMargin, bottomLine and bottomBoundaryWithGroupBG work the same way at the group's last
	 * child, where only the boundary is visible.
	 */
	public View bottomMargin;
	public View bottomLine;
	public View bottomBoundaryWithGroupBG;

	public DuplicateChildViewHolder(DuplicateListAdapter a, View convertView) {
		this.adapter = a;
		this.contentsContainer = (LinearLayout) convertView.findViewById(R.id.contents_container);
		this.displayName = (TextView) convertView.findViewById(R.id.display_name);
		this.accountIcon = (ImageView) convertView.findViewById(R.id.account_icon);
		this.contactsInfo = (TextView) convertView.findViewById(R.id.contents);
		this.cbDel = (ImageButton) convertView.findViewById(R.id.cbDel);
		this.ctvRepresent = (CheckedTextView) convertView.findViewById(R.id.ctvRepresent);
		this.bottomLine = convertView.findViewById(R.id.bottom_line);
		this.topMargin = convertView.findViewById(R.id.top_margin);
		this.bottomMargin = convertView.findViewById(R.id.bottom_margin);
		this.topBoundary = convertView.findViewById(R.id.top_boundary);
		this.bottomBoundaryWithGroupBG = convertView.findViewById(R.id.bottom_boundary_with_group_bg);
	}
}
