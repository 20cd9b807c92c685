/*
 * Holds the views of one child row so SimilarListAdapter.getChildView can reuse an inflated row,
 * stored as its tag, without repeating findViewById lookups.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class ChildViewHolder2 {

	final SimilarListAdapter adapter;
	public LinearLayout contentsContainer;
	public TextView displayName;
	public ImageView accountIcon;
	public TextView contactsInfo;
	public ImageButton cbDel;
	public CheckedTextView ctvRepresent;
	/**
	 * getChildView switches these boundary and margin views on and off depending on whether the
	 * row is first, last or in the middle of its group.
	 */
	public View bottomLine, topMargin, bottomMargin, topBoundary, bottomBoundaryWithGroupBG;

	/**
	 * Expects a view inflated from the child item layout; any id missing from that view leaves its
	 * field null.
	 */
	public ChildViewHolder2(final SimilarListAdapter adapter, final View view) {
		this.adapter = adapter;
		this.contentsContainer = (LinearLayout) view.findViewById(R.id.contents_container);
		this.displayName = (TextView) view.findViewById(R.id.display_name);
		this.accountIcon = (ImageView) view.findViewById(R.id.account_icon);
		this.contactsInfo = (TextView) view.findViewById(R.id.contents);
		this.cbDel = (ImageButton) view.findViewById(R.id.cbDel);
		this.ctvRepresent = (CheckedTextView) view.findViewById(R.id.ctvRepresent);
		this.bottomLine = view.findViewById(R.id.bottom_line);
		this.topMargin = view.findViewById(R.id.top_margin);
		this.bottomMargin = view.findViewById(R.id.bottom_margin);
		this.topBoundary = view.findViewById(R.id.top_boundary);
		this.bottomBoundaryWithGroupBG = view.findViewById(R.id.bottom_boundary_with_group_bg);
	}
}
