/*
 * Handles a pick from the unsaved-profile dropdown: the dialog is dismissed first, then the pick
 * is dispatched on its value argument, not its position.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.util.PhoneBookUtils;

final class NotSavedDialogClickListener implements DropdownItemClickListener {
	final NotSavedProfileDetailActivity activity;

	NotSavedDialogClickListener(NotSavedProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, int value) {
		PhoneBookUtils.dismissDialog(dialog);
		
		// Value 4 toggles blocking, 5 opens the call-log filter and 6 opens call-log delete; any
		// other value only dismisses the dialog.
		switch (value) {
		case 4:
			activity.toggleBlockReception();
			break;
			
		case 5:
			activity.showCallLogFilterPicker();
			break;
			
		case 6:
			activity.openCallLogDelete();
			break;

		default:
			break;
		}
	}


}
