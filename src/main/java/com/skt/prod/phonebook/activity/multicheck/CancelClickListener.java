/*
 * On click, hides the soft keypad first and then opens the delete-confirm dialog on the owning
 * CallLogDeleteActivity.
 */
package com.skt.prod.phonebook.activity.multicheck;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final CallLogDeleteActivity activity;
	
	CancelClickListener(CallLogDeleteActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.hideKeyPadIfShown();
		activity.showDeleteConfirmDialog();
	}
}
