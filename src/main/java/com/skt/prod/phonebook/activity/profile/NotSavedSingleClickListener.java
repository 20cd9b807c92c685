/*
 * Routes clicks on the unsaved-profile screen's image, send, save, detail, edit and report
 * controls to the matching activity method, matching each control by view identity.
 */
package com.skt.prod.phonebook.activity.profile;

import android.view.View;

import com.skt.prod.phonebook.common.SingleClickListener;

final class NotSavedSingleClickListener extends SingleClickListener {
	final NotSavedProfileDetailActivity activity;
	
	NotSavedSingleClickListener(NotSavedProfileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleClick(View v) {
		if (activity.mImageBG == v) {
			activity.onProfileImageClicked();

		} else if (activity.mSendContactBtn == v) {
			activity.sendContact();
			
		} else if (activity.mSaveContactBtn == v) {
			activity.saveContact();

		} else if (activity.bizcommDetailButton == v) {
			activity.showBizcommDetail();

		} else if (activity.t114EditButton == v) {
			activity.editT114Info();

		} else if (activity.spamReportButton == v) {
			activity.onReportButtonClicked();

		} else {
		    // Any other view returns false; a matched control returns true after its method runs.
		    return false;
        }

		return true;
	}
	
}
