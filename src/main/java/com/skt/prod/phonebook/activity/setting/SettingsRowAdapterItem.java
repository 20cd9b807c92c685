/*
 * List item that wraps one SettingItem as a settings list row. getView reuses convertView when its
 * tag is a SettingItemViewHolder. Otherwise it inflates settings_list_row and tags the new view
 * with a fresh holder. It then binds the item and attaches listeners. A click on the row layout
 * goes to item.onItemClick, and the switch gets its own SwitchRowClickListener.
 */
package com.skt.prod.phonebook.activity.setting;

import android.view.LayoutInflater;
import android.view.View;

import com.skt.prod.phonebook.R;

public final class SettingsRowAdapterItem
implements View.OnClickListener, ListItem {

	private LayoutInflater inflater;
	SettingItem item;
	/**
	 * This holds the holder from the most recent getView call and is replaced on each call.
	 */
	SettingItemViewHolder viewHolder;

	
	public SettingsRowAdapterItem(LayoutInflater layoutInflater, SettingItem item) {
		this.inflater = layoutInflater;
		this.item = item;
	}

	
	public final SettingItem getItem() {
		return item;
	}
	
	
	@Override
	public final View getView(View convertView) {
		View view = convertView;

		if ((null != view) && (null != view.getTag()) 
		&& (view.getTag() instanceof SettingItemViewHolder)) {
			viewHolder = (SettingItemViewHolder)view.getTag();
		} else {
			view = inflater.inflate(R.layout.settings_list_row, null);
			viewHolder = SettingItemViewHolder.createViewHolder(view);
			view.setTag(viewHolder);
		}

		if (null != viewHolder) {
			viewHolder.bindViewBySettingsItem(view, item);
			viewHolder.itemLayout.setOnClickListener(this);
			// A new SwitchRowClickListener is created on every bind, even when the view is
			// recycled.
			viewHolder.switchButton.setOnClickListener(new SwitchRowClickListener(this));
		}
		
		return view;
	}

	
	@Override
	public final int getViewType() {
		// Every instance reports the NORMAL_ROW ordinal, so all such rows share one recycling
		// pool.
		return SettingRowType.NORMAL_ROW.ordinal();
	}

	
	@Override
	public final void onClick(View view) {
		item.onItemClick();
	}
}
