/*
 * Closes the needless-contacts screen when its view is clicked.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class NeedlessFinishClickListener implements View.OnClickListener {
	final ArrangeNeedlessActivity activity;

	NeedlessFinishClickListener(ArrangeNeedlessActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
