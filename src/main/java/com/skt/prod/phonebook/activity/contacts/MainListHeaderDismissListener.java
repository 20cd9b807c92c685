package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

final class MainListHeaderDismissListener implements DialogInterface.OnDismissListener {
	final MainListHeaderView headerView;

	MainListHeaderDismissListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		headerView.onPopupDismissed();
	}
}
