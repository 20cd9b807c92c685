/*
 * Cancelling the edit screen's loading dialog flags the request as cancelled and closes the
 * screen.
 */
package com.skt.prod.phonebook.activity.bizcomm;

import android.content.DialogInterface;

final class BizcommInfoEditCancelListener implements DialogInterface.OnCancelListener {
	final BizcommInfoEditRequest request;
	
	BizcommInfoEditCancelListener(BizcommInfoEditRequest request) {
		this.request = request;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Checked by the request's background step before it deletes cached entries.
		request.cancelled = true;
		request.activity.finish();
	}
}
