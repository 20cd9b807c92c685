/*
 * Receives the duplicate-check result from the contact row manager and picks the next step on the
 * edit activity, reached through the load task. That step is showing the duplicate contacts
 * dialog, showing the add-info popup, or rebinding contact info. The isSave flag separates a check
 * made while saving from one made while editing.
 */
package com.skt.prod.phonebook.activity.profile;

import java.util.ArrayList;

import com.skt.prod.phonebook.database.model.ContactData;

final class DuplicateContactsListener implements DuplicateListener {

	DuplicateContactsListener(ProfileContactLoadTask task) {
		this.task = task;
	}

	@Override
	public final void OnDuplicated(boolean isDuplicated, ArrayList<ContactData> contactDataList, ArrayList<String> newGroups, boolean isSave) {
		if (isDuplicated) {
			if (isSave) {
				// While saving, the duplicate dialog appears only when containsNewPhoneNumber
				// holds for newGroups; otherwise saving moves on to the add-info popup.
				if (ProfileEditBaseActivity.containsNewPhoneNumber(task.activity, newGroups)) {
					task.activity.contactDataList = contactDataList;
					if (task.activity.contactDataList != null) {
						ProfileEditBaseActivity.showDuplicateContactsDialog(task.activity, newGroups, isSave);
					}
				} else {
					task.activity.showAddInfoPopup();
				}

			} else {
				task.activity.contactDataList = contactDataList;
				if (task.activity.contactDataList != null) {
					ProfileEditBaseActivity.showDuplicateContactsDialog(task.activity, newGroups, isSave);
				}
			}

		} else {
			if (isSave) {
				task.activity.showAddInfoPopup();
			} else {
				task.activity.bindContactInfo();
			}
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileContactLoadTask task;

}
