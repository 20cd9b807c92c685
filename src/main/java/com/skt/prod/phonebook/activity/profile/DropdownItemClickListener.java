package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

/**
 * The listener interface for receiving dropdown menu item clicks.
 */
public interface DropdownItemClickListener {
	
	/**
	 * On click.
	 *
	 * @param dialog the dialog
	 * @param position the position
	 * @param value the value
	 */
	public void onClick(DialogInterface dialog, int position, int value);
}
