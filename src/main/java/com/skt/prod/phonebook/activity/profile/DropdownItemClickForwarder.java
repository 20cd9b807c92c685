package com.skt.prod.phonebook.activity.profile;

import android.view.View;
import android.widget.AdapterView;

/**
 * The Class DropdownItemClickForwarder.
 */
final class DropdownItemClickForwarder implements AdapterView.OnItemClickListener {
	
	/** The builder. */
	final DropdownMenuBuilder builder;
	
	/**
	 * Instantiates a new dropdown item click forwarder.
	 *
	 * @param builder the builder
	 */
	DropdownItemClickForwarder(DropdownMenuBuilder builder) {
		this.builder = builder;
	}
	
	/**
	 * On item click.
	 *
	 * @param parent the parent
	 * @param view the view
	 * @param position the position
	 * @param id the id
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a listener, clicks are ignored, and nothing here dismisses the dialog. The
		// position indexes builder.items directly, so the list must not change while shown.
		if(builder.itemClickListener != null) {
			builder.itemClickListener.onClick(builder.dialog, position, builder.items.get(position).value);
		}
	}
}
