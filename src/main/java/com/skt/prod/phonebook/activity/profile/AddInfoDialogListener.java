/*
 * Reacts to every button of a dialog the same way, since which is ignored. With addInfo set, each
 * string in items is recorded as true in the owner's phoneNumberExistsMap before the add-info
 * popup is shown again; without it, the owner binds the contact info.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

final class AddInfoDialogListener implements DialogInterface.OnClickListener {

	final ProfileEditBaseActivity owner;
	final boolean addInfo;
	final ArrayList items;
	
	AddInfoDialogListener(ProfileEditBaseActivity owner, boolean addInfo, ArrayList items) {
		this.owner = owner;
		this.addInfo = addInfo;
		this.items = items;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (addInfo) {
			for (Iterator<String> iter = items.iterator(); iter.hasNext();) {
				String phoneNumber = iter.next();
				owner.phoneNumberExistsMap.put(phoneNumber, true);
			}
			
			owner.showAddInfoPopup();
		}
		else {
			owner.bindContactInfo();
		}
	}

}
