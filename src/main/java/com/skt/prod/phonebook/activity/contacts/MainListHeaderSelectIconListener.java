/*
 * Opens the common icon picker for the group given when the listener was made, after saving that
 * group's current icon type in the header's pendingMode. During a key visual deletion it only
 * shows a toast.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.CommonIconSelectActivity;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.business.KeyVisualManager;
import com.skt.prod.phonebook.database.model.GroupModel;

final class MainListHeaderSelectIconListener implements DialogInterface.OnClickListener {
	final MainListHeaderView headerView;
	/**
	 * Captured at creation, so a later change of the selected group does not change which group's
	 * icon this click uses.
	 */
	final GroupModel groupItem;

	MainListHeaderSelectIconListener(MainListHeaderView headerView, GroupModel groupModel) {
		this.headerView = headerView;
		this.groupItem = groupModel;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No icon change starts while the key visual is being deleted; a toast is shown instead.
		if (KeyVisualManager.getInstance().isDeleting(headerView.keyVisual)) {
			MessageToast.showToastMessage(headerView.mainActivity, R.string.processing_delete_key_visual, Toast.LENGTH_SHORT);
			// Returning here leaves pendingMode unchanged.
			return;
		}

		// Saved before the picker opens; the group image task later compares it with the selected
		// icon.
		headerView.pendingMode = groupItem.getIconType();
		CommonIconSelectActivity.invokeActivityForResult(headerView.mainActivity,
				5, 0,
				groupItem.getIconType());
	}
}
