/*
 * Answers any dialog button, whichever was pressed, by opening the chooser of duplicate contacts
 * on the owning profile editor.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

final class ConfirmActionListener implements DialogInterface.OnClickListener {

	final ProfileEditBaseActivity owner;
	
	ConfirmActionListener(ProfileEditBaseActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ProfileEditBaseActivity.showDuplicateContactChooser(owner);
	}
	
}
