/*
 * Dismisses the chooser dialog and opens the co-edit screen for the contact at the picked row of
 * the owner's contactDataList.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;
import com.skt.prod.phonebook.database.model.ContactData;
import com.skt.prod.phonebook.util.PhoneBookUtils;

final class ChoiceDialogListener implements OnDialogListItemClickListener {

	final ProfileEditBaseActivity owner;
	
	ChoiceDialogListener(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog,
			int which, int id) {
		PhoneBookUtils.dismissDialog(dialog);
		// The size check skips the launch when the row is past the end of the list, for example
		// row 3 of a 3-item list.
		if (owner.contactDataList.size() > which) {
			ContactData contactData = owner.contactDataList.get(which);
			owner.launchCoEditActivity(contactData);
		}
	}
	
}
