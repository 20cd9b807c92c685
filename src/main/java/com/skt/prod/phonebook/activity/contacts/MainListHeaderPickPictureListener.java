/*
 * Starts image cropping for the header's key visual through ImageCropActivity, for a result
 * delivered to the main activity, unless the key visual is being deleted.
 */
package com.skt.prod.phonebook.activity.contacts;

import android.content.DialogInterface;
import android.widget.Toast;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.common.MessageToast;
import com.skt.prod.phonebook.activity.multimedia.ImageCropActivity;
import com.skt.prod.phonebook.business.KeyVisualManager;

final class MainListHeaderPickPictureListener implements DialogInterface.OnClickListener {
	final MainListHeaderView headerView;

	MainListHeaderPickPictureListener(MainListHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// No crop starts while the key visual is being deleted; a toast is shown instead.
		if (KeyVisualManager.getInstance().isDeleting(headerView.keyVisual)) {
			// Same guard and toast as the delete and icon choices, so no key visual change starts
			// during a deletion.
			MessageToast.showToastMessage(headerView.mainActivity, R.string.processing_delete_key_visual,
					Toast.LENGTH_SHORT);
		} else {
			// Arguments match the take-picture listener except the last one, 2 here and 7 there.
			ImageCropActivity.invokeActivityForResult(headerView.mainActivity,
					3,
					new float[] { 1.0F, 1.0F }, 0.25F,
					2);
		}
	}
}
