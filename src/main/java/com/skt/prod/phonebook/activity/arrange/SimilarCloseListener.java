/*
 * Click handler that closes the similar-arrange screen by finishing its activity.
 */
package com.skt.prod.phonebook.activity.arrange;

import android.view.View;

final class SimilarCloseListener implements View.OnClickListener {

	final ArrangeSimilerActivity activity;

	SimilarCloseListener(final ArrangeSimilerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
