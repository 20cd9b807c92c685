/*
 * Clears the header's logoAnimating flag whenever the group action dialog is dismissed, however it
 * was closed.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

final class MainListHeaderGroupActionDismissListener implements DialogInterface.OnDismissListener {
	final MainListHeaderView headerView;

	MainListHeaderGroupActionDismissListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// The logo animation may run again once the group action dialog is gone.
		headerView.logoAnimating = false;
	}
}
