/*
 * Cancel-button handler for CommonIconSelectActivity: it sets RESULT_CANCELED so the caller gets
 * no icon, then closes the activity.
 */
package com.skt.prod.phonebook.activity.common;

import android.app.Activity;
import android.view.View;

final class IconSelectCancelClickListener implements View.OnClickListener {

	final CommonIconSelectActivity activity;

	IconSelectCancelClickListener(CommonIconSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
