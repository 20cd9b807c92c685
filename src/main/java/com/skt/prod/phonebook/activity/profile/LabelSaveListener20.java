/*
 * Saves a custom label typed into a dialog as category 20 in the profile editor's info list. A
 * blank or whitespace-only entry does nothing at all. With index -1 a new item carrying the
 * trimmed label is added and focused; otherwise the row at index is renamed to the trimmed text,
 * set to category 20 and focused.
 */
package com.skt.prod.phonebook.activity.profile;

import android.content.DialogInterface;
import android.widget.EditText;

import com.skt.prod.comm.lib.utils.TextUtils2;

final class LabelSaveListener20 implements DialogInterface.OnClickListener {
	
	final ProfileEditBaseActivity owner;
	final EditText input;
	final int index;
	
	LabelSaveListener20(ProfileEditBaseActivity owner, EditText input, int index) {
		this.owner = owner;
		this.input = input;
		this.index = index;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// For example, "   " is skipped, while " Work " is stored as "Work" and the save button
		// state is then refreshed.
		if (!TextUtils2.isTrimEmpty(input.getText().toString())) {
			if (index == -1) {
				ContactInfoItem item = new ContactInfoItem(20, null);
				item.setLabel(input.getText().toString().trim());
				int number = ProfileEditBaseActivity.addContactInfoItem(owner, item);
				if (owner.infoListView != null && number != -1) {
					owner.infoListView.requestFocus(number);
				}
			}
			else {
				if (owner.infoListView != null) {
					owner.infoListView.setName(index, input.getText().toString().trim());
					owner.infoListView.setCategory(index, 20);
					owner.infoListView.updateName(index);
					owner.infoListView.requestFocus(index);
				}
			}
			owner.updateSaveButtonState(false);
		}
	}
	
}
