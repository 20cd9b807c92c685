/*
 * Dialog dismiss listener that makes the dashboard run updateAccountSetting whenever the dialog
 * closes.
 */
package com.skt.prod.phonebook.activity.main;

import android.content.DialogInterface;

final class DashboardDismissListener implements DialogInterface.OnDismissListener {
	final DashboardListView view;
	
	DashboardDismissListener(DashboardListView view) {
		this.view = view;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		view.updateAccountSetting();
	}
};
