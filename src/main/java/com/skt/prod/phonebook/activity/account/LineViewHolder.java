/*
 * Caches the child views of one line row so DeviceListAdapter can restyle and refill a recycled
 * row without new lookups. The adapter attaches or clears the touch blocker on container, and
 * arrowImage shows whether the line can be opened.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class LineViewHolder {
	View container;
	TextView phoneText;
	TextView descriptionText;
	View arrowImage;
	View mainLayout;
	View subLayout;
	View topMargin;
	View bottomMargin;
	
	public LineViewHolder(View view) {
		this.container = view.findViewById(R.id.container);		
		this.phoneText = (TextView) view.findViewById(R.id.text_phonenumber);
		this.descriptionText = (TextView) view.findViewById(R.id.text_description);
		this.arrowImage = view.findViewById(R.id.arrow_img);
		this.mainLayout = view.findViewById(R.id.ll_item_main);
		this.subLayout = view.findViewById(R.id.ll_item_sub_main);
		this.topMargin = view.findViewById(R.id.v_top_margin);
		this.bottomMargin = view.findViewById(R.id.v_bottom_margin);
	}
}
