/*
 * Closes the number-check screen by finishing its activity on any click.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

final class BizcommReportNumberCheckCloseListener implements View.OnClickListener {
	final BizcommReportNumberCheckActivity activity;
	
	BizcommReportNumberCheckCloseListener(BizcommReportNumberCheckActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
