/*
 * Click handler that closes the duplicate-arrange screen by finishing its activity, whichever view
 * was clicked.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class DuplicateCloseListener implements View.OnClickListener {

	final ArrangeDuplicateActivity activity;

	DuplicateCloseListener(final ArrangeDuplicateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
