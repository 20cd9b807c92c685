/*
 * Close callback whose behaviour is fixed at construction: with finishOnClose true, closing
 * finishes the held activity; with false, onClose does nothing.
 */
package com.skt.prod.phonebook.activity.profile;

import com.skt.prod.phonebook.activity.common.OnCloseListener;

/**
 * Finishes the activity when the dialog is closed, if requested.
 * 
 */
final class FinishOnCloseListener implements OnCloseListener {
	final ProfileDetailBaseActivity activity;
	/**
	 * Read on each onClose but never changed after construction.
	 */
	final boolean finishOnClose;

	FinishOnCloseListener(ProfileDetailBaseActivity activity, boolean finishOnClose) {
		this.activity = activity;
		this.finishOnClose = finishOnClose;
	}

	@Override
	public final void onClose() {
		if (finishOnClose)
			activity.finish();
	}
}
