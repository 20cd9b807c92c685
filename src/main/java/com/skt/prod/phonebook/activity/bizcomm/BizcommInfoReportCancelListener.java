/*
 * Cancel listener for the report screen's dialogs; the only constructor sets finishOnCancel to
 * false, so cancelling never finishes the activity.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

final class BizcommInfoReportCancelListener implements DialogInterface.OnCancelListener {
	final BizcommInfoReportActivity activity;
	final boolean finishOnCancel;
	
	BizcommInfoReportCancelListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
		this.finishOnCancel = false;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		if(finishOnCancel) activity.finish();
	}
}
