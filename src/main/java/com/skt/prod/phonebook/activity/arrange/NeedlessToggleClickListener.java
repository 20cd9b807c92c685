package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class NeedlessToggleClickListener implements View.OnClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessToggleClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		// The select-all checkbox state decides which way to go: a checked box clears the
		// selection, an unchecked one selects every contact. The buttons are refreshed after
		// either branch.
		if (activity.selectAllCheckBox.isChecked()) {
			ArrangeNeedlessActivity.clearSelection(activity);
		} else {
			ArrangeNeedlessActivity.selectAll(activity);
		}

		activity.refreshActionButtons();
	}
}
