/*
 * Click handler that passes ArrangeAction.HIDE into the activity, the same entry the show handler
 * uses with SHOW.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class NeedlessHideClickListener implements View.OnClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessHideClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		// Hides through the activity's shared executeNeedlessProcess path.
		ArrangeNeedlessActivity.executeNeedlessProcess(activity, ArrangeAction.HIDE);
	}
}
