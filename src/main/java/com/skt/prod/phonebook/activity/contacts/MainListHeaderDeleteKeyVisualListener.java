/*
 * Handles the choice to delete the header's key visual. It either warns with a toast that a
 * deletion is already running, or asks for confirmation first.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.KeyVisualManager;

final class MainListHeaderDeleteKeyVisualListener implements DialogInterface.OnClickListener {
	final MainListHeaderView headerView;

	MainListHeaderDeleteKeyVisualListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The delete dialog is not offered while a key visual deletion is still in progress; only
		// a toast appears.
		if (KeyVisualManager.getInstance().isDeleting(headerView.keyVisual)) {
			MessageToast.showToastMessage(headerView.mainActivity, R.string.processing_delete_key_visual,
					Toast.LENGTH_SHORT);
		} else {
			// The actual delete waits for the confirm dialog; this click deletes nothing.
			headerView.showDeleteKeyVisualConfirmDialog();
		}
	}
}
