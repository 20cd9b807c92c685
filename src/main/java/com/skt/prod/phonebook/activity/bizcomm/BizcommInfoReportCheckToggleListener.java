/*
 * Flips the feedback checkbox on the report screen on each click; the submit step sends its state
 * as feedbackYN "Y" or "N".
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

final class BizcommInfoReportCheckToggleListener implements View.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportCheckToggleListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.feedbackCheck.setChecked(!activity.feedbackCheck.isChecked());
	}
}
