/*
 * Cancel-button handler that asks CleanContactsManager to cancel a running or pending clean-data
 * load, passing true, and then closes the main arrange screen.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;

final class MainCancelClickListener implements View.OnClickListener {
	final ArrangeMainActivity activity;

	MainCancelClickListener(ArrangeMainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		CleanContactsManager
				.getInstance()
				.cancelIfLoadCleanDataTaskRunningOrStandby(activity, true);
		activity.finish();
	}
}
