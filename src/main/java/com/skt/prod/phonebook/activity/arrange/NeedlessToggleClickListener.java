package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class NeedlessToggleClickListener implements View.OnClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessToggleClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		// The select-all checkbox state decides which way to go. Permissions are checked after
		// either branch.
		if (activity.selectAllCheckBox.isChecked()) {
			ArrangeNeedlessActivity.selectAllContacts(activity);
		} else {
			ArrangeNeedlessActivity.deselectAllContacts(activity);
		}

		activity.hasMandatoryPermissions();
	}
}
