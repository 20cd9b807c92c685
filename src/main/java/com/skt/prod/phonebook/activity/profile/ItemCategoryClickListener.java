/*
 * Routes category clicks from the row manager to a type dialog, using the view's Integer tag as
 * the index into contactInfoItems. Categories 10–13 open the phone type dialog and 20–23 the email
 * type dialog, both for that index. Categories 30–31 open group selection with no index, 60–63 the
 * event type dialog and 80–83 the address type dialog. Any other category is ignored.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

final class ItemCategoryClickListener implements View.OnClickListener {

	ItemCategoryClickListener(ProfileContactLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			int index = (Integer) tag;
			ContactInfoItem contactInfoItem = task.activity.contactInfoItems.get(index);
			int superCategory = contactInfoItem.getCategory();
			switch (superCategory) {
				case 10:
				case 11:
				case 12:
				case 13:
					ProfileEditBaseActivity.openPhoneTypeDialog(task.activity, index);
					break;
				case 20:
				case 21:
				case 22:
				case 23:
					ProfileEditBaseActivity.openEmailTypeDialog(task.activity, index);
					break;
				case 30:
				case 31:
					ProfileEditBaseActivity.openGroupSelectDialog(task.activity);
					break;
				case 60:
				case 61:
				case 62:
				case 63:
					task.activity.showEventTypeDialog(index);
					break;
				case 80:
				case 81:
				case 82:
				case 83:
					task.activity.showAddressTypeDialog(index);
					break;
			}
		}
	}

	// =================================================================
	// Field
	// =================================================================

	final ProfileContactLoadTask task;

}
