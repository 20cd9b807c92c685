/*
 * Flips the parking-available checkbox on each click; the submit step sends its state as "Y" or
 * "N".
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

final class BizcommInfoReportParkingToggleListener implements View.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportParkingToggleListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.extraParkingCheck.setChecked(!activity.extraParkingCheck.isChecked());
	}
}
