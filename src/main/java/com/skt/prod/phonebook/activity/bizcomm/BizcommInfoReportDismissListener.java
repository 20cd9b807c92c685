/*
 * Dialog button listener for the report screen; its only constructor sets finishOnCancel to false,
 * so a click never finishes the activity.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

final class BizcommInfoReportDismissListener implements DialogInterface.OnClickListener {
	final BizcommInfoReportActivity activity;
	final boolean finishOnCancel;
	
	BizcommInfoReportDismissListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
		this.finishOnCancel = false;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(finishOnCancel) activity.finish();
	}
}
