/*
 * Deletes the header's key visual when the dialog button it is set on is clicked; which button was
 * pressed is not checked.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

final class MainListHeaderDeleteConfirmListener implements DialogInterface.OnClickListener {
	final MainListHeaderView headerView;

	MainListHeaderDeleteConfirmListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		headerView.deleteKeyVisual();
	}
}
