/*
 * Finishes the crop screen without setting a result, so the caller gets the RESULT_CANCELED set at
 * creation.
 */
package com.skt.prod.phonebook.activity.multimedia;

import android.view.View;

final class CropCancelListener implements View.OnClickListener {
	final ImageCropActivity activity;
	
	CropCancelListener(ImageCropActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}
}
