/*
 * Caches the child views of one device row, looked up once by id when the row is inflated, so
 * DeviceListAdapter can rebind a recycled row without new findViewById calls.
 */
package com.skt.prod.phonebook.activity.account;

import android.view.View;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

final class DeviceViewHolder {
	View mainContainer;
	View subContainer;
	TextView nameText;
	View removeButton;
	View existText;
	View bottomMargin;

	public DeviceViewHolder(View view) {
		this.mainContainer = view.findViewById(R.id.ll_item_main);
		this.subContainer = view.findViewById(R.id.ll_item_sub_main);
		this.nameText = (TextView) view.findViewById(R.id.text_name);
		this.removeButton = view.findViewById(R.id.button_remove);
		this.existText = view.findViewById(R.id.text_exist);
		this.bottomMargin = view.findViewById(R.id.v_bottom_margin);
	}
}
