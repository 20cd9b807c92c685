/*
 * Holds the views of one main-menu row; MainListAdapter fills them when it inflates the row and
 * reuses them through the view tag.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class MainViewHolder {
	final MainListAdapter adapter;
	public ImageView ivIcon;
	public TextView tvTitle;
	public TextView tvCount;
	public TextView tvSub;
	public View ivArrow;
	public View marginTop;
	public View marginBottom;

	MainViewHolder(MainListAdapter a) {
		this.adapter = a;
	}
}
