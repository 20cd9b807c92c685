/*
 * Click handler that passes ArrangeAction.SHOW into the activity, the same entry the hide handler
 * uses with HIDE.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class NeedlessShowClickListener implements View.OnClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessShowClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		// Shows through the activity's shared executeNeedlessProcess path.
		ArrangeNeedlessActivity.executeNeedlessProcess(activity, ArrangeAction.SHOW);
	}
}
