/*
 * Stores the crop rectangle in the media object and puts the media and capture path into the
 * activity's own intent. It then returns that intent with RESULT_OK and finishes, and the OK
 * result keeps onDestroyAfterPermission from deleting the captured file.
 */
package com.skt.prod.phonebook.activity.multimedia;

import android.app.Activity;
import android.view.View;

final class CropConfirmListener implements View.OnClickListener {
	final ImageCropActivity activity;
	
	CropConfirmListener(ImageCropActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.media.setCropRange(activity.cropImageView.getCropRect());	
		
		activity.getIntent().putExtra("MEDIA_FILE", activity.media);
		activity.getIntent().putExtra("FILE_PATH", activity.capturePhotoPath);
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
}
