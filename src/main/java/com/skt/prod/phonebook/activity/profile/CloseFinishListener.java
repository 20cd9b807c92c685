/*
 * Finishes the detail activity when the close callback fires, but only if it was built with
 * finishOnClose set; otherwise the close is ignored.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.activity.common.OnCloseListener;

final class CloseFinishListener implements OnCloseListener {

	final ProfileDetailBaseActivity activity;
	final boolean finishOnClose;
	
	CloseFinishListener(ProfileDetailBaseActivity activity, boolean finishOnClose) {
		this.activity = activity;
		this.finishOnClose = finishOnClose;
	}
	
	@Override
	public final void onClose() {
		if (finishOnClose) {
			activity.finish();
		}
	}

}
