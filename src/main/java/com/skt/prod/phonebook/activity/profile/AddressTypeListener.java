/*
 * Applies the row picked in an address-type list dialog to the profile editor's info list. Rows 0,
 * 1 and 2 map to categories 81, 82 and 83, and row 3 opens a custom-type dialog instead. An index
 * of -1 means a new address item is built and added, while any other index renames the existing
 * row at that position with the matching string resource and sets its new category. Each of the
 * first three rows closes the current dialog first and ends by refreshing the save button state,
 * which row 3 leaves alone.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.OnDialogListItemClickListener;

final class AddressTypeListener implements OnDialogListItemClickListener {

	final ProfileEditBaseActivity owner;
	final int index;
	
	AddressTypeListener(ProfileEditBaseActivity owner, int index) {
		this.owner = owner;
		this.index = index;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which, int id) {
		// Switches on the row position, not on the id, so the row order of the dialog must match
		// these cases; any other position does nothing and leaves the dialog open.
		switch (which) {
		case 0:
			ProfileEditBaseActivity.closeDialog(owner.currentDialog);
			// For example, picking row 1 with index -1 builds an item with category 82, adds it,
			// and moves focus to the position returned, unless that position is -1.
			if (index == -1) {
				ContactInfoItem item = new ContactInfoItem(81, null);
				item.setEventDateType(0);
				int number = ProfileEditBaseActivity.addContactInfoItem(owner, item);
				if (owner.infoListView != null && number != -1) {
					owner.infoListView.requestFocus(number);
				}
			} else {
				if (owner.infoListView != null) {
					owner.infoListView.setName(index,
							owner.getString(R.string.profile_info_address_home));
					owner.infoListView.setCategory(index, 81);
					owner.infoListView.updateName(index);
					owner.infoListView.requestFocus(index);
				}
			}
			owner.updateSaveButtonState(false);
			break;
		case 1:
			ProfileEditBaseActivity.closeDialog(owner.currentDialog);
			if (index == -1) {
				ContactInfoItem item = new ContactInfoItem(82, null);
				item.setEventDateType(0);
				int number = ProfileEditBaseActivity.addContactInfoItem(owner, item);
				if (owner.infoListView != null && number != -1) {
					owner.infoListView.requestFocus(number);
				}
			} else {
				if (owner.infoListView != null) {
					owner.infoListView.setName(index,
							owner.getString(R.string.profile_info_address_company));
					owner.infoListView.setCategory(index, 82);
					owner.infoListView.updateName(index);
					owner.infoListView.requestFocus(index);
				}
			}
			owner.updateSaveButtonState(false);
			break;
		case 2:
			ProfileEditBaseActivity.closeDialog(owner.currentDialog);
			if (index == -1) {
				ContactInfoItem item = new ContactInfoItem(83, null);
				item.setEventDateType(0);
				int number = ProfileEditBaseActivity.addContactInfoItem(owner, item);
				if (owner.infoListView != null && number != -1) {
					owner.infoListView.requestFocus(number);
				}
			} else {
				if (owner.infoListView != null) {
					owner.infoListView.setName(index,
							owner.getString(R.string.profile_info_address_other));
					owner.infoListView.setCategory(index, 83);
					owner.infoListView.updateName(index);
					owner.infoListView.requestFocus(index);
				}
			}
			owner.updateSaveButtonState(false);
			break;
		case 3:
			ProfileEditBaseActivity.closeDialog(owner.currentDialog);
			ProfileEditBaseActivity.showAddressCustomTypeDialog(owner, index);
			break;
		}
	}
	
}
