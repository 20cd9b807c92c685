package com.skt.prod.phonebook.activity.common;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * ViewHolder
 */
final class ViewHolder {

    /** The tv phone number. */
    public TextView tvPhoneNumber;
	
	/** The tv category. */
	public TextView tvCategory;
	
	/** The cb check. */
	public CheckBox cbCheck;

	/** The adapter. */
	final MultiChoiceAdapter adapter;

    /**
     * Instantiates a new view holder.
     *
     * @param adapter the adapter
     */
    ViewHolder(MultiChoiceAdapter adapter) {
        // Holds one row's child views and travels with the row through its view tag.
        this.adapter = adapter;
    }
}
