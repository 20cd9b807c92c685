package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;

final class MainListHeaderConfirmListener implements DialogInterface.OnClickListener {
	final MainListHeaderView headerView;

	MainListHeaderConfirmListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		headerView.confirmDelete();
	}
}
