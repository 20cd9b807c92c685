/*
 * Holds the activity it was built with and finishes it on any click of the view it is attached to.
 */
package com.skt.prod.phonebook.activity.main;

import android.app.Activity;
import android.view.View;

/**
 * Closes the owning screen on click, without setting a result.
 */
final class FinishOnClickListener implements View.OnClickListener {
	final Activity activity;

	FinishOnClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
