/*
 * Flips the delivery-available checkbox on each click; the submit step turns its state into a "Y"
 * or "N" deliveryAvailable value.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.view.View;

final class BizcommInfoReportDeliveryToggleListener implements View.OnClickListener {
	final BizcommInfoReportActivity activity;
	
	BizcommInfoReportDeliveryToggleListener(BizcommInfoReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.extraDeliveryCheck.setChecked(!activity.extraDeliveryCheck.isChecked());
	}
}
