package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skt.prod.phonebook.R;

/**
 * The Class DropdownItemViewHolder.
 */
final class DropdownItemViewHolder {
	
	/** The adapter. */
	final DropdownMenuAdapter adapter;
	
	/** The layout. */
	public final View layout;
	
	/** The icon. */
	public final ImageView icon;
	
	/** The name. */
	public final TextView name;
	
	/** The divider. */
	final View divider;

	/**
	 * Instantiates a new dropdown item view holder.
	 *
	 * @param adapter the adapter
	 * @param view the view
	 */
	DropdownItemViewHolder(DropdownMenuAdapter adapter, View view) {
		// Looks up the row views once per inflated row. The item layout must contain these ids,
		// and the casts assume ImageView and TextView.
		this.adapter = adapter;
		this.layout = view.findViewById(R.id.commonDropDownMenuItemLayout);
		this.icon = (ImageView) view.findViewById(R.id.itemIcon);
		this.name = (TextView) view.findViewById(R.id.itemName);
		this.divider = view.findViewById(R.id.bottomDivider);
	}
}
